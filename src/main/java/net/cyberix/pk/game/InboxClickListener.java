package net.cyberix.pk.game;

import android.os.Message;
import android.view.View;

class InboxClickListener implements View.OnClickListener {
	final PhoneMajiongActivity activity;

	InboxClickListener(PhoneMajiongActivity paramSldListenPK) {
		this.activity = paramSldListenPK;
	}

	/**
	 * Posts 208 only while scoreboardPopup exists; otherwise the click is ignored.
	 */
	public void onClick(View paramView) {
		if (this.activity.scoreboardPopup != null) {
			Message localMessage = new Message();
			localMessage.what = 208;
			PhoneMajiongActivity.uiHandler.sendMessage(localMessage);
		}
	}
}
