/*
 * Stand-in for the V-pay SMS SDK's number-entry OK button: the same checks as
 * PhoneInputOkListenerAlt, reached through the pay button's activity.
 */
package com.telnelia.vpaysmszf;

import android.content.DialogInterface;

class PhoneSubmitListener implements DialogInterface.OnClickListener {
	final PayButtonClickListener owner;

	PhoneSubmitListener(PayButtonClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PhoneInputOkListenerAlt(owner.activity).onClick(dialog, which);
	}
}
