/*
 * Stand-in for the Telecom SMS-billing SDK that no registry serves.
 * No SMS is sent and nothing is charged: every purchase answers unpaid through onRechargeFail().
 */
package telecom;

import android.app.Activity;

public class TelecomPay {

	public interface RechargeCallback {
		void onRechargeSuccess();

		void onRechargeFail();
	}

	public static void pay(Activity activity, String gameId, String spId, String type, short price,
			String userName, RechargeCallback callback) {
		callback.onRechargeFail();
	}
}
