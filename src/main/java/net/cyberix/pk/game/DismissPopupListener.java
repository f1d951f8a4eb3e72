package net.cyberix.pk.game;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	DismissPopupListener(PhoneMajiongActivity paramSldListenPK) {
		this.activity = paramSldListenPK;
	}

	/**
	 * Does nothing when tuiguangPopup is null.
	 */
	public void onClick(View paramView) {
		if (this.activity.tuiguangPopup != null)
			this.activity.tuiguangPopup.dismiss();
	}
}
