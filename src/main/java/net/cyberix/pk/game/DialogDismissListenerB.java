/*
 * Button click handler that closes the SignInDialog it was built with and does nothing else.
 */
package net.cyberix.pk.game;

import android.view.View;

class DialogDismissListenerB implements View.OnClickListener {
	final PhoneMajiongActivity.SignInDialog dialog;

	DialogDismissListenerB(PhoneMajiongActivity.SignInDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
