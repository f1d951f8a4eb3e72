package app.telvorix;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝付款,会阻塞,不在主线程跑。resultStatus 9000 为付款成功,handler 收到 what 1,否则 what 0。
 */
class AlipayPayThread extends Thread {
    private final Activity activity;
    private final String orderInfo;
    private final Handler handler;

    AlipayPayThread(Activity activity, String orderId, String subject, String totalFee, String notifyUrl, Handler handler) {
        this.activity = activity;
        this.orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&total_fee=\"" + totalFee
                + "\"&notify_url=\"" + notifyUrl + "\"";
        this.handler = handler;
    }

    @Override
    public void run() {
        String result = new PayTask(activity).pay(orderInfo, true);
        handler.sendEmptyMessage(result.contains("resultStatus={9000}") ? 1 : 0);
    }
}
