/*
 * Checks the number typed into phoneEdit. An 11-character entry that begins with 1 starts
 * PhoneCheckThread. Any other entry sets inputPhone and phoneNumber to "F", clears the field and
 * shows a toast asking the user to type it again.
 */
package com.telnelia.vpaysmszf;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

class PhoneInputOkListener implements DialogInterface.OnClickListener {
	final PhoneInputDialogOpener owner;

	PhoneInputOkListener(PhoneInputDialogOpener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.inputPhone = owner.activity.phoneEdit.getText().toString();
		owner.activity.phoneNumber = owner.activity.phoneEdit.getText().toString();
		Log.v("2状态str2:", owner.activity.phoneNumber);

		if (!owner.activity.inputPhone.equals(null)) {
			// Length and first character are the only checks, so an entry of 1 followed by ten
			// letters also passes.
			if ((owner.activity.inputPhone.length() == 11)
					&& (owner.activity.inputPhone.substring(0, 1).equals("1"))) {
				owner.activity.new PhoneCheckThread().start();

			} else {
				owner.activity.inputPhone = "F";
				owner.activity.phoneNumber = "F";
				owner.activity.phoneEdit.setText("");
				Toast.makeText(owner.activity, "输入的不是有效手机号，请重输。",
						Toast.LENGTH_LONG).show();
			}
		} else {
			owner.activity.inputPhone = "F";
			owner.activity.phoneNumber = "F";
			Toast.makeText(owner.activity, "手机号不能为空，请重输。",
					Toast.LENGTH_LONG).show();
		}
	}
}
