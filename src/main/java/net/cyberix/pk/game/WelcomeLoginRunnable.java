/*
 * Moves from the welcome screen to LoginActivity and finishes the welcome activity, so Back does
 * not return to it.
 */
package net.cyberix.pk.game;

import android.content.Intent;

class WelcomeLoginRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeLoginRunnable(WelcomeActivity welcomeActivity) {
		this.activity = welcomeActivity;
	}

    public void run() {
        Intent localIntent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(localIntent);
        this.activity.finish();
    }
}
