package app.telvorix;

import android.os.Handler;

import app.update.AlipayOrderTask;

import com.evrevan.AppConfig;
import com.evrevan.PayHallActivity;
import com.evrevan.PayParams;

/**
 * 支付宝买金币: 先向服务器要订单号,再付款。结果发给 handler: what 1 成功, what 0 失败。
 */
public class GoodsPayFlow implements AlipayOrderTask.AlipayCallback {
    private final PayHallActivity activity;
    private final String userName;
    private final PayParams goods;
    private final Handler handler;

    public GoodsPayFlow(PayHallActivity activity, String userName, int position, Handler handler) {
        this.activity = activity;
        this.userName = userName;
        this.goods = (PayParams) AppConfig.orderList.get(position);
        this.handler = handler;
    }

    public void requestOrder() {
        new AlipayOrderTask(activity, this).execute(new String[] { userName, String.valueOf(goods.retCode) });
    }

    @Override
    public void onResult(String result) {
        // "0" 为下单失败,其他为订单号
        if (result.compareTo("0") == 0) {
            handler.sendEmptyMessage(0);
        } else {
            new AlipayPayThread(activity, result, goods.goodsName, String.valueOf(goods.retCode),
                    AppConfig.alipayReceiveUrl, handler).start();
        }
    }
}
