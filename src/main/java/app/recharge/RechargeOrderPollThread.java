/*
 * Background thread that polls the order-status URL for one order for a RechargeFlow and reports
 * the outcome through the flow's handlers. It waits 3 seconds, then posts action 2 with the user
 * and order ids every 3 seconds. It continues while owner.polling is true and less than
 * owner.timeoutMillis has passed since owner.startTime.
 */
package app.recharge;

import app.core.Logger;

import com.evrevan.NetUtils;

import java.io.InputStream;
import java.util.HashMap;

// Polls the order status until it is confirmed or the timeout has passed
class RechargeOrderPollThread extends Thread {
    private final String orderId;
    final RechargeFlow owner;

    RechargeOrderPollThread(RechargeFlow flow, String orderId) {
        super();
        this.owner = flow;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "2");
        params.put("userid", owner.userId);
        params.put("orderid", orderId);
        // The loop ends when polling is false, when the timeout is reached, or after a confirming
        // reply clears polling. A null stream only waits 3 seconds and retries.
        while (true) {
            if (owner.polling) {
                if (System.currentTimeMillis() - owner.startTime >= owner.timeoutMillis) {
                    break;
                } else {
                    Logger.log("startHuajian-->come in while()");
                    InputStream resp = NetUtils.openPostStream("http://func.example:81/huajian/getorder.php", params, "UTF-8");
                    if (resp != null) {
                        String body = NetUtils.readStreamToString(resp);
                        Logger.log("startHuajiang-->order-->reg1=" + body);
                        // A reply other than exactly "1" that begins with '0', for example "0",
                        // counts as confirmed; "1" or "2" keeps polling.
                        if ((body.compareTo("1") != 0) && ('0' == body.charAt(0))) {
                            owner.polling = false;
                        }
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e2) {
                            Logger.log("err int getorder" + e2.toString());
                        }
                        continue;
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e2) {
                        Logger.log("err int getorder" + e2.toString());
                    }
                    continue;
                }
            }
            break;
        }
        // pollHandler always closes the progress dialog. resultHandler then gets 0 if polling is
        // still true (time ran out), or 1 after a confirmation.
        owner.pollHandler.sendEmptyMessage(1);
        Logger.log("running_coinThread = " + owner.polling);
        if (owner.polling) {
            owner.resultHandler.obtainMessage(0).sendToTarget();
        } else {
            owner.resultHandler.obtainMessage(1).sendToTarget();
        }
    }
}
