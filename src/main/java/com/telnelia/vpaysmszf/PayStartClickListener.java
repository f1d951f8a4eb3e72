/*
 * Starts a new PayThread on the activity whichever dialog button is pressed, since which is never
 * checked.
 */
package com.telnelia.vpaysmszf;

import android.content.DialogInterface;

class PayStartClickListener implements DialogInterface.OnClickListener {
	final MActivity_vpaysmszf activity;

	PayStartClickListener(MActivity_vpaysmszf activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.new PayThread().start();
	}
}
