/*
 * Checks the entry the same way as PhoneInputOkListener but holds the activity directly. An
 * 11-character entry starting with 1 starts PhoneCheckThread; otherwise inputPhone and phoneNumber
 * become "F" and a toast asks for the number again.
 */
package com.telnelia.vpaysmszf;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

class PhoneInputOkListenerAlt implements DialogInterface.OnClickListener {
	final MActivity_vpaysmszf activity;

	PhoneInputOkListenerAlt(MActivity_vpaysmszf activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.inputPhone = activity.phoneEdit.getText().toString();
		activity.phoneNumber = activity.phoneEdit.getText().toString();
		Log.v("2状态str2:", activity.phoneNumber);

		if (!activity.inputPhone.equals(null)) {
			if ((activity.inputPhone.length() == 11)
					&& (activity.inputPhone.substring(0, 1).equals("1"))) {
				activity.new PhoneCheckThread().start();

			} else {
				// "F" fails the 11-length check, so the entry dialogs blank the field the next
				// time they are built.
				activity.inputPhone = "F";
				activity.phoneNumber = "F";
				activity.phoneEdit.setText("");
				Toast.makeText(activity, "输入的不是有效手机号，请重输。",
						Toast.LENGTH_LONG).show();
			}
		} else {
			activity.inputPhone = "F";
			activity.phoneNumber = "F";
			Toast.makeText(activity, "手机号不能为空，请重输。", Toast.LENGTH_LONG)
					.show();
		}
	}
}
