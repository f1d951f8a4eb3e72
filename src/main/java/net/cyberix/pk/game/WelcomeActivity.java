package net.cyberix.pk.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher's splash: after a short delay WelcomeLoginRunnable opens the login screen and
 * closes this one.
 */
public class WelcomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Handler().postDelayed(new WelcomeLoginRunnable(this), 2000);
	}
}
