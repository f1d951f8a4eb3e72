/*
 * Polls for the room list: while roomListLoaded is false it sends message 856 with value 46, then
 * reposts itself on uiHandler every 2 s.
 */
package net.cyberix.pk.game;

import app.game.deal.MessageFactory;

class RepeatingSendRunnable implements Runnable {
	final PhoneMajiongActivity activity;

	RepeatingSendRunnable(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (!this.activity.roomListLoaded) {
			byte[] arrayOfByte = MessageFactory.buildValue((short) 856,
					46);
			this.activity.sendBytes(arrayOfByte);
			// A null handler ends the polling.
			if (PhoneMajiongActivity.uiHandler != null)
				PhoneMajiongActivity.uiHandler.postDelayed(this, 2000L);
		}
	}
}
