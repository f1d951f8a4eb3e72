/*
 * Stand-in for the V-pay SMS SDK's "cancel" in the amount dialog: switch to another number, as
 * PhoneInputDialogOpener does, reached through the pay button's activity.
 */
package com.telnelia.vpaysmszf;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener {
	final PayButtonClickListener owner;

	PayCancelListener(PayButtonClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PhoneInputDialogOpener(owner.activity).onClick(dialog, which);
	}
}
