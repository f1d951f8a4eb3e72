/*
 * Stand-in for the carrier SMS-billing SDK (Mobile / Unicom) that no registry serves.
 * No SMS is sent and nothing is charged: every purchase answers unpaid through onFailure().
 * Only a test may set paid: then a purchase answers onSuccess() and its price is kept in charged,
 * which the carrier would report to the game's server (the stand-in server reads it).
 */
package billing;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RechargeSdk {
	/** Set by tests only; false (unpaid) in every other run. */
	public static volatile boolean paid;
	/** Yuan paid by user name while paid was set, until the game's server takes them. */
	public static final Map<String, Integer> charged = new ConcurrentHashMap<String, Integer>();

	public interface RechargeCallback {
		void onSuccess();

		void onFailure();
	}

	public static void pay(Activity activity, String gameId, String spId, String type, short price,
			String userName, RechargeCallback callback) {
		if (paid) {
			charged.merge(userName, (int) price, Integer::sum);
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}
}
