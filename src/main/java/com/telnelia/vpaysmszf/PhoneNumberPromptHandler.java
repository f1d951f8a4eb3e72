/*
 * Runs on the main thread and controls authDialog. Message 1 shows it; message 2 dismisses and
 * clears it, logs phoneNumber and, when payState is 33, shows a toast telling the user to tap the
 * pay button and enter a phone number.
 */
package com.telnelia.vpaysmszf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class PhoneNumberPromptHandler extends Handler {
	final MActivity_vpaysmszf activity;

	PhoneNumberPromptHandler(MActivity_vpaysmszf activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.authDialog != null) {
				activity.authDialog.show();
			}
			break;
		case 2:
			if (activity.authDialog != null) {
				activity.authDialog.dismiss();
				activity.authDialog = null;
				Log.v("TAG--mypDialog_jq--2", "mypDialog_jq.dismiss--2");
			}

			Log.v("2--手机:", activity.phoneNumber);

			if (activity.payState == 33)
				Toast.makeText(activity, "请点击“去支付”输入手机号码。", Toast.LENGTH_LONG).show();

			break;
		}
	}
}
