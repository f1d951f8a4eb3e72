/*
 * Passes RechargeSdk results to PayHallActivity. On success it shows a short toast asking the user
 * to check later and finishes with true; on failure it logs and finishes with false.
 */
package com.evrevan;

import android.widget.Toast;

import billing.RechargeSdk;
import app.core.Logger;

class PayHallRechargeListener implements RechargeSdk.RechargeCallback {
	final PayHallActivity activity;

	PayHallRechargeListener(PayHallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(activity, "充值成功,请稍候查询!", Toast.LENGTH_SHORT)
				.show();
		activity.finishWithResult(true);
	}

	@Override
	public void onFailure() {
		Logger.log("dianxin fail");
		activity.finishWithResult(false);
	}
}
