/*
 * Runs on the main thread for the SMS stage. Message 1 shows sendDialog. Message 2 dismisses it,
 * then either shows smsTip in a dialog whose button goes to SmsSendClickListener or, when smsTip
 * is "FAILX", reports the stored result and finishes the activity.
 */
package com.telnelia.vpaysmszf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SmsConfirmHandler extends Handler {
	final MActivity_vpaysmszf activity;

	SmsConfirmHandler(MActivity_vpaysmszf activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			if (activity.sendDialog != null) {

				activity.sendDialog.show();

			}

			break;
		case 2:

			if (activity.sendDialog != null) {
				activity.sendDialog.dismiss();
				activity.sendDialog = null;
				Log.v("TAG--mypDialog_fs--2", "mypDialog_fs.dismiss--2");
			}

			Log.v("2--手机:", activity.phoneNumber);

			// smsTip must not be null here. The "FAILX" marker selects the exit path; otherwise
			// statusText is set to the waiting text before the tip dialog appears.
			if (!activity.smsTip.equals("FAILX")) {
				activity.statusText = "等待中";

				activity.smsDialog = new AlertDialog.Builder(activity).setTitle("提示")
						.setMessage(activity.smsTip).setPositiveButton("现在去发短信",
								new SmsSendClickListener(this)).show();
			} else {

				PaySessionManager.getInstance().callback.onResult(activity.resultCode, activity.resultMessage, activity.resultInfo);
				activity.release();
				activity.finish();

			}

			break;
		}
	}
}
