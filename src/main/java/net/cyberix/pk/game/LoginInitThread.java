package net.cyberix.pk.game;

class LoginInitThread extends Thread {

	final LoginActivity activity;

	LoginInitThread(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void run() {
		activity.checkUpdate();
	}

}
