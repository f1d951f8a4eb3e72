/*
 * Background thread that asks a server whether an order has completed, working through fields
 * shared with its CardPayPage: waiting, startTime, timeout, userId and two handlers. After a
 * 3-second delay it posts action 2 with the user and order ids every 3 seconds. It keeps going
 * while waiting is true and the timeout has not elapsed.
 */
package app.goods;

import app.core.Logger;

import com.evrevan.AppConfig;
import com.evrevan.NetUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

// Polls the order status until it is confirmed or the timeout has passed
class GoodsOrderPollThread extends Thread {
	private final String orderId;
	final CardPayPage owner;

	GoodsOrderPollThread(CardPayPage page, String orderId) {
		super();
		this.owner = page;
		this.orderId = orderId;
	}

	public void run() {
		try {
			Thread.sleep(3000L);
		} catch (Exception localException) {
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "2");
		params.put("userid", this.owner.userId);
		params.put("orderid", this.orderId);
		
		while ((this.owner.waiting)
				&& (System.currentTimeMillis() - this.owner.startTime < this.owner.timeout)) {
			Logger.log("startHuajian-->come in while()");
			InputStream is = NetUtils.openPostStream(AppConfig.pay19OrderUrl, params,
					"UTF-8");
			if (is != null) {
				String s = NetUtils.readStreamToString(is);
				Logger.log("AllCardPayController startCheckBuyResult=" + s);
				// A reply that is not exactly "1" but starts with '0', such as "0" or "05", clears
				// waiting and ends the loop; "1" keeps polling.
				if ((s.compareTo("1") != 0) && ('0' == s.charAt(0)))
					this.owner.waiting = false;
				try {
					Thread.sleep(3000L);
				} catch (Exception localException2) {
					Logger.log("err int getorder" + localException2.toString());
				}
				continue;
			}

			try {
				Thread.sleep(3000L);
			} catch (Exception localException1) {
				Logger.log("err int getorder" + localException1.toString());
			}
		}
		// Handler always gets message 1. If waiting is still true, time ran out, so handler also
		// gets 2; otherwise callbackHandler gets 1.
		this.owner.handler.sendEmptyMessage(1);
		Logger.log("running_coinThread = " + this.owner.waiting);
		if (this.owner.waiting) {
			this.owner.handler.sendEmptyMessage(2);
		} else {
			this.owner.callbackHandler.obtainMessage(1).sendToTarget();
		}
	}
}
