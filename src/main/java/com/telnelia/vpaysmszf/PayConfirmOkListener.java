/*
 * Handles OK on the confirmation dialog by starting a new PayThread on the activity held by the
 * PayButtonClickListener that built the dialog.
 */
package com.telnelia.vpaysmszf;

import android.content.DialogInterface;

class PayConfirmOkListener implements DialogInterface.OnClickListener {
	final PayButtonClickListener owner;

	PayConfirmOkListener(PayButtonClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.new PayThread().start();
	}
}
