/*
 * Click handler that posts what=208 to uiHandler, but only while scoreboardPopup exists; clicks
 * made with no popup are ignored.
 */
package net.cyberix.pk.game;

import android.os.Message;
import android.view.View;

class InboxClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	InboxClickListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (this.activity.scoreboardPopup != null) {
			Message localMessage = new Message();
			localMessage.what = 208;
			PhoneMajiongActivity.uiHandler.sendMessage(localMessage);
		}
	}
}
