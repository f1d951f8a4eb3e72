package net.cyberix.pk.game;

class ClosePanelThread extends Thread {
	final PhoneMajiongActivity activity;

	ClosePanelThread(PhoneMajiongActivity paramSldListenPK) {
		this.activity = paramSldListenPK;
	}

	/**
	 * Only stops soundPlayer, doing so off the caller's thread.
	 */
	public void run() {
		this.activity.soundPlayer.stop();
	}
}
