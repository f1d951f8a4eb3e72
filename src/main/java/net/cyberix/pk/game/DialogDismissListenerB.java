package net.cyberix.pk.game;

import android.view.View;

class DialogDismissListenerB implements View.OnClickListener {
	final PhoneMajiongActivity.SignInDialog dialog;

	DialogDismissListenerB(PhoneMajiongActivity.SignInDialog paramSignInDialog) {
		this.dialog = paramSignInDialog;
	}

	public void onClick(View paramView) {
		this.dialog.dismiss();
	}
}
