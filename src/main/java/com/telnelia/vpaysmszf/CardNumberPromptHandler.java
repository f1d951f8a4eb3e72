/*
 * Runs on the main thread and controls authNumberDialog. Message 1 shows it; message 2 dismisses
 * it, clears the reference so later messages skip it, logs authNumber and shows a toast when
 * payState is 33. Other what values are ignored.
 */
package com.telnelia.vpaysmszf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class CardNumberPromptHandler extends Handler {
	final MActivity_vpaysmszf activity;

	CardNumberPromptHandler(MActivity_vpaysmszf activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.authNumberDialog != null) {
				activity.authNumberDialog.show();
			}
			break;
		case 2:
			if (activity.authNumberDialog != null) {
				activity.authNumberDialog.dismiss();
				activity.authNumberDialog = null;
				Log.v("TAG--mypDialog_fs--2", "mypDialog_jqhao.dismiss--2");
			}

			Log.v("鉴权号handler4:", activity.authNumber);

			if (activity.payState == 33)
				Toast.makeText(activity, "请点击“去支付”输入手机号码。", Toast.LENGTH_LONG).show();

			break;
		}
	}
}
