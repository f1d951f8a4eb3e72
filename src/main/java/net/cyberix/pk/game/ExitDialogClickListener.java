package net.cyberix.pk.game;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	ExitDialogClickListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
