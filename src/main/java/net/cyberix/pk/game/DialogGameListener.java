/*
 * Button click handler that starts the background task of the activity that owns its
 * FeedbackDialog.
 */
package net.cyberix.pk.game;

import android.view.View;

class DialogGameListener implements View.OnClickListener {
	final PhoneMajiongActivity.FeedbackDialog dialog;

	DialogGameListener(PhoneMajiongActivity.FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.activity.startBackgroundTask();
	}
}
