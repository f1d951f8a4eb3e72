package net.cyberix.pk.game;

import android.content.DialogInterface;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDialogClickListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.openWirelessSettings();
	}
}
