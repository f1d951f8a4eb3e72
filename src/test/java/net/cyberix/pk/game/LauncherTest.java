package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Pages;

/**
 * From the manifest's launcher: the splash hands over to the login screen, which checks the
 * version, or to the network prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LauncherTest {

	@Before
	public void setUp() {
		// the update check asks the stand-in version server
		Flows.startServers();
	}

	/** Starts the launcher activity, lets the splash delay pass and opens the activity it starts. */
	private static LoginActivity startFromLauncher() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		assertFalse(welcome.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	@Test
	public void splashHandsOverToLoginWhichChecksTheVersionAndShowsItsButtons() {
		LoginActivity login = startFromLauncher();
		// the current version is the latest: the check's progress closes and login is allowed
		Flows.waitUntil("the version check", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(login.findViewById(R.id.login_imgButton_login1).isShown());
		assertTrue(login.findViewById(R.id.login_imgButton_register1).isShown());
		assertTrue(login.findViewById(R.id.login_imgButton_tryGame).isShown());
		assertTrue(login.findViewById(R.id.musicButton).isShown());
		assertEquals("版本号:3.5", ((TextView) login.findViewById(R.id.version)).getText().toString());
		// the account panel opens on the first login press
		assertFalse(login.findViewById(R.id.login_userName).isShown());
		login.findViewById(R.id.login_imgButton_login1).performClick();
		assertTrue(login.findViewById(R.id.login_userName).isShown());
		assertTrue(login.findViewById(R.id.login_imgButton_login).isShown());
		login.findViewById(R.id.login_imgButton_login).performClick();
		assertEquals("用户名不能为空,请输入用户名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkTheStartShowsTheNetworkDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = startFromLauncher();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络错误", shadowOf(dialog).getTitle().toString());
		assertEquals("网络连接失败，请确认网络连接", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
		assertFalse(login.isFinishing());

		// the next start, still without network: 取消 closes the app
		login = startFromLauncher();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
	}

	private static AlertDialog awaitDialog(String title) {
		Flows.waitUntil("the dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses login on the login panel: with login allowed, the empty name is refused. */
	private static String pressLogin(LoginActivity login) {
		if (!login.loginPanel.isShown()) {
			login.findViewById(R.id.login_imgButton_login1).performClick();
		}
		login.findViewById(R.id.login_imgButton_login).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The version server's answers: a newer version, a newer minimum, no answer at all, no notes; the update's download. */
	@Test
	public void updateCheckOffersTheNewVersionClosesATooOldAppOrLetsLoginGoOn() {
		try {
			// a newer version opens the update dialog; declined, the minimum 3.0 lets login go on
			Pages.version = "3.6 3.0 新增比赛场";
			LoginActivity login = Flows.launch();
			AlertDialog update = awaitDialog("版本更新");
			assertEquals("发现新版本3.6\n新增比赛场", shadowOf(update).getMessage().toString());
			assertEquals("请选择是否更新!", pressLogin(login));
			update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("用户名不能为空,请输入用户名", pressLogin(login));

			// a minimum above 3.5: declined, the toast shows and the login screen closes
			Pages.version = "3.6 3.6 必须更新";
			login = Flows.launch();
			awaitDialog("版本更新").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("本地版本号低于当前最低版本号,必须更新客户端", ShadowToast.getTextOfLatestToast());
			assertTrue(login.isFinishing());

			// no reply: the failure toast, and login is allowed
			Pages.version = null;
			login = Flows.launch();
			Flows.awaitToast("检测更新失败!");
			assertEquals("用户名不能为空,请输入用户名", pressLogin(login));

			// a newer version without notes still opens the update dialog
			Pages.version = "3.6 3.0";
			Flows.launch();
			update = awaitDialog("版本更新");
			assertEquals("发现新版本3.6\n", shadowOf(update).getMessage().toString());
			update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			// a newer version, 更新: the download's progress, then the installer gets the package
			Pages.version = "3.6 3.0 新增比赛场";
			LoginActivity updating = Flows.launch();
			awaitDialog("版本更新").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("正在下载更新...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
			Flows.waitUntil("the installer", () -> shadowOf(updating).peekNextStartedActivity() != null);
			Intent installer = shadowOf(updating).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
		} finally {
			Pages.version = "3.5 3.0 none";
		}
	}
}
