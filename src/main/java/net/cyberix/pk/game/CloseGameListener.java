/*
 * Dialog button handler that ends the current game view: it logs the pot, releases gameView and
 * drops the reference, then sends empty message 2 to uiHandler.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

import app.audio.GameState;
import app.core.Logger;

class CloseGameListener implements
		DialogInterface.OnClickListener {
	final PhoneMajiongActivity activity;
	private final GameState msg;

	CloseGameListener(PhoneMajiongActivity activity, GameState msg) {
		this.activity = activity;
		this.msg = msg;
	}

	public void onClick(DialogInterface dialog, int which) {
		Logger.log("CloseGame! msg.valueA = "
				+ this.msg.pot);
		// The null check makes a second click skip the release.
		if (this.activity.gameView != null) {
			this.activity.gameView.release();
			this.activity.gameView = null;
		}
		PhoneMajiongActivity.uiHandler.sendEmptyMessage(2);
	}
}
