package app.telvorix;

import android.os.Handler;

import app.update.MemberOrderTask;

import com.evrevan.AppConfig;
import com.evrevan.PayHallActivity;

/**
 * 支付宝开通会员: 先向服务器要订单号,再付款(月费 x 月数)。结果发给 handler: what 1 成功, what 0 失败。
 */
public class MemberPayFlow implements MemberOrderTask.MemberCallback {
    private final PayHallActivity activity;
    private final String userName;
    private final String memberName;
    private final String months;
    private final String level;
    private final String money;
    private final Handler handler;

    public MemberPayFlow(PayHallActivity activity, String userName, String monthlyPrice, String memberName,
            String months, String level, Handler handler) {
        this.activity = activity;
        this.userName = userName;
        this.memberName = memberName;
        this.months = months;
        this.level = level;
        this.money = String.valueOf(Integer.parseInt(monthlyPrice) * Integer.parseInt(months));
        this.handler = handler;
    }

    public void requestOrder() {
        new MemberOrderTask(activity, this).execute(new String[] { userName, money, months, level });
    }

    @Override
    public void onResult(String result) {
        // "0" 为下单失败,其他为订单号
        if (result.compareTo("0") == 0) {
            handler.sendEmptyMessage(0);
        } else {
            new AlipayPayThread(activity, result, memberName, money, AppConfig.alipayMemberReceiveUrl, handler).start();
        }
    }
}
