/*
 * Stand-in for the carrier SMS-billing SDK (Mobile / Unicom) that no registry serves.
 * No SMS is sent and nothing is charged: every purchase answers unpaid through onFailure().
 */
package billing;

import android.app.Activity;

public class RechargeSdk {

	public interface RechargeCallback {
		void onSuccess();

		void onFailure();
	}

	public static void pay(Activity activity, String gameId, String spId, String type, short price,
			String userName, RechargeCallback callback) {
		callback.onFailure();
	}
}
