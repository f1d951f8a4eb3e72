/*
 * Handles RechargeSdk results the same way as PayHallRechargeListener: a toast and a true result
 * on success, a log entry and a false result on failure, each finishing PayHallActivity.
 */
package com.evrevan;

import android.widget.Toast;

import billing.RechargeSdk;
import app.core.Logger;

class PayHallRechargeListenerAlt implements RechargeSdk.RechargeCallback {
	final PayHallActivity activity;

	PayHallRechargeListenerAlt(PayHallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(activity, "充值成功,请稍候查询!", Toast.LENGTH_SHORT).show();
		activity.finishWithResult(true);
	}

	@Override
	public void onFailure() {
		Logger.log("dianxin fail");
		activity.finishWithResult(false);
	}
}
