/*
 * Stops the activity's sound player on a separate thread rather than on the caller's thread.
 */
package net.cyberix.pk.game;

class ClosePanelThread extends Thread {
	final PhoneMajiongActivity activity;

	ClosePanelThread(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.soundPlayer.stop();
	}
}
