package safebox;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.core.GameUtils;

/**
 * 保险柜界面的消息: 1 刷新标题金额, 3 关闭等待框, 4 提示 obj 中的文字。
 */
class SafeBoxHandler extends Handler
{
    final SafeBoxDialog owner;

    SafeBoxHandler(SafeBoxDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                owner.coinText.setText(owner.money + "");
                break;
            case 3:
                owner.dismissProgress();
                break;
            case 4:
                GameUtils.showToast(owner.gameActivity, (String) msg.obj, Toast.LENGTH_SHORT, false);
                break;
            default:
                break;
        }
    }
}
