package net.cyberix.pk.game;

/**
 * Robolectric takes this class (named Test + the manifest's application) in place of MyApp. It is
 * MyApp but for onTerminate, which a device never calls and whose System.exit would end the test JVM
 * when Robolectric calls it after each test.
 */
public class TestMyApp extends MyApp {
	@Override
	public void onTerminate() {
	}
}
