/*
 * Click handler that closes the activity's tuiguangPopup when one exists and otherwise does
 * nothing.
 */
package net.cyberix.pk.game;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	DismissPopupListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (this.activity.tuiguangPopup != null)
			this.activity.tuiguangPopup.dismiss();
	}
}
