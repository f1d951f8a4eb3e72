/*
 * Button click handler that closes the FeedbackDialog it was built with and does nothing else.
 */
package net.cyberix.pk.game;

import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
	final PhoneMajiongActivity.FeedbackDialog dialog;

	DialogDismissListener2(PhoneMajiongActivity.FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
