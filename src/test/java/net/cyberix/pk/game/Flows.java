package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.StandIns;

/**
 * End-to-end steps shared by the tests: start the stand-in servers, open the app from the
 * manifest's launcher as a user would, register an account with the stand-ins and log in through
 * the login screen to the hall. The app's own threads talk to the stand-ins, so waits run the main
 * looper in short real steps until a condition holds.
 */
public final class Flows {
	/** Longest wait for one condition. */
	public static final long TIMEOUT_MS = 15000;

	/** The login screen launch() opened, stopped while the game activity is in front. */
	private static ActivityController<LoginActivity> loginScreen;

	private Flows() {
	}

	/** Starts the stand-in game and web servers (see StandIns.start). */
	public static void startServers() {
		StandIns.start();
	}

	/**
	 * Runs the main looper in 50 ms steps of real time until the condition holds; fails after
	 * TIMEOUT_MS.
	 */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Waits until the latest toast shows the text. */
	public static void awaitToast(String text) {
		waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the main looper for about the given real time, for things that must not happen. */
	public static void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Waits until from has started an activity, which must be of the given type, and opens it
	 * (create, start, resume, visible).
	 */
	public static <T extends Activity> T next(final Activity from, Class<T> type) {
		waitUntil(type.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Starts the stand-ins, opens the launcher activity, lets the splash hand over and waits until
	 * the login screen's version check is done (with the stand-in's current version, login is
	 * allowed).
	 */
	public static LoginActivity launch() {
		startServers();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		loginScreen = Robolectric.buildActivity(LoginActivity.class, next).setup();
		final LoginActivity login = loginScreen.get();
		waitUntil("the version check", () -> login.progressDialog == null);
		return login;
	}

	/** Adds the account to the stand-ins' account store, or returns the one of that name. */
	public static Accounts.Account register(String name, String password, String nickname) {
		Accounts.Account a = Accounts.add(name, password, nickname);
		return a != null ? a : Accounts.find(name);
	}

	/**
	 * On the login screen, opens the login panel if needed, types name and password and presses
	 * login; returns the game activity it starts, still on its wait screen.
	 */
	public static PhoneMajiongActivity submitLogin(LoginActivity login, String name, String password) {
		if (login.loginPanel.getVisibility() != View.VISIBLE) {
			login.findViewById(R.id.login_imgButton_login1).performClick();
		}
		login.usernameInput.setText(name);
		login.passwordInput.setText(password);
		login.findViewById(R.id.login_imgButton_login).performClick();
		return enterGame(login);
	}

	/**
	 * Opens the game activity the login screen started (by login, guest or register); the login
	 * screen goes to the background.
	 */
	public static PhoneMajiongActivity enterGame(LoginActivity login) {
		PhoneMajiongActivity game = next(login, PhoneMajiongActivity.class);
		if (loginScreen != null && loginScreen.get() == login) {
			loginScreen.pause().stop();
		}
		return game;
	}

	/**
	 * Waits until the game activity has finished (after switch account or a failed login) and
	 * brings the login screen under it back to the front.
	 */
	public static LoginActivity backToLogin(final PhoneMajiongActivity game) {
		waitUntil("the game activity to finish", game::isFinishing);
		loginScreen.restart().resume();
		return loginScreen.get();
	}

	/**
	 * Presses Back on the login screen, which closes it, and lets it be destroyed as Android does
	 * with a closed activity (the login screen saves the sound settings then).
	 */
	public static void quitLogin(LoginActivity login) {
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		loginScreen.pause().stop().destroy();
	}

	/** Waits until the game activity shows the hall with its room grid filled. */
	public static PhoneMajiongActivity awaitHall(final PhoneMajiongActivity hall) {
		waitUntil("the hall's room grid", () -> {
			View grid = hall.findViewById(R.id.gridview);
			return grid != null && grid.getVisibility() == View.VISIBLE
					&& ((GridView) grid).getAdapter() != null && ((GridView) grid).getAdapter().getCount() > 0;
		});
		return hall;
	}

	/**
	 * From the launcher to the hall: registers the account (if new), logs in through the login
	 * screen and waits for the room grid.
	 */
	public static PhoneMajiongActivity loginToHall(String name, String password, String nickname) {
		register(name, password, nickname);
		LoginActivity login = launch();
		return awaitHall(submitLogin(login, name, password));
	}
}
