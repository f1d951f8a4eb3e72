/*
 * Runs on the main thread for the result stage. Message 1 shows resultDialog. Message 2 dismisses
 * it, then reports to the session callback, releases the activity and finishes it on both
 * branches.
 */
package com.telnelia.vpaysmszf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PayResultHandler extends Handler {
	final MActivity_vpaysmszf activity;

	PayResultHandler(MActivity_vpaysmszf activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 1:
			if (activity.resultDialog != null)
				activity.resultDialog.show();
			break;

		case 2:

			if (activity.resultDialog != null) {

				activity.resultDialog.dismiss();
				activity.resultDialog = null;

			}
			Log.v("2--传入数据是f:", PaySessionManager.getInstance().requestData);

			// A nonzero resultCode recorded earlier is reported unchanged. A zero code is replaced
			// by 104 with the data-error message and orderInfo before reporting.
			if (activity.resultCode != 0) {
				PaySessionManager.getInstance().callback.onResult(activity.resultCode, activity.resultMessage, activity.resultInfo);
				activity.release();
				activity.finish();
				break;

			} else {
				activity.resultCode = 104;
				activity.resultMessage = "数据异常";
				activity.resultInfo = activity.orderInfo;
				PaySessionManager.getInstance().callback.onResult(activity.resultCode, activity.resultMessage, activity.resultInfo);

				activity.release();
				activity.finish();
				break;
			}

		}

	}
}
