/*
 * Handles the exit dialog. The positive button records result 109 with the exit message and
 * orderInfo, reports it through the session callback, then releases and finishes the activity. The
 * negative and neutral buttons do nothing.
 */
package com.telnelia.vpaysmszf;

import android.content.DialogInterface;

class PayExitClickListener implements DialogInterface.OnClickListener {
	final MActivity_vpaysmszf activity;

	PayExitClickListener(MActivity_vpaysmszf activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case DialogInterface.BUTTON_POSITIVE:

			activity.resultCode = 109;
			activity.resultMessage = "退出支付";
			activity.resultInfo = activity.orderInfo;
			PaySessionManager.getInstance().callback.onResult(activity.resultCode, activity.resultMessage, activity.resultInfo);
			activity.release();
			activity.finish();

			break;

		case DialogInterface.BUTTON_NEGATIVE:

			break;

		case DialogInterface.BUTTON_NEUTRAL:

			break;
		}

	}
}
