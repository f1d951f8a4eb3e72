package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.audio.TableFlags;
import standin.GameServer;
import standin.Hall;
import standin.Pages;

/** The hall, reached from the launcher by logging in against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HallFlowTest {

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static GameServer.Session session(String name) {
		for (GameServer.Session s : GameServer.sessions())
			if (s.account != null && s.account.name.equals(name))
				return s;
		return null;
	}

	/** The hall shows the account, its coins, the rooms, the day's sign-in; notices and heartbeats follow. */
	@Test
	public void hallShowsAccountRoomsSignInNoticesAndKeepsTheLinkAlive() throws Exception {
		PhoneMajiongActivity hall = Flows.loginToHall("halluser1", "secret1", "大厅玩家");
		assertEquals("大厅玩家", ((TextView) hall.findViewById(R.id.textAccount)).getText().toString());
		assertEquals("50000", ((TextView) hall.findViewById(R.id.textMoney)).getText().toString());
		GridView grid = (GridView) hall.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		TextView tile = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.roomName2);
		assertEquals("新手场", tile.getText().toString());

		// the day's sign-in: day 1, taken, 500 coins
		Flows.waitUntil("the sign-in dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.money_dialog) != null);
		Dialog signIn = ShadowDialog.getLatestDialog();
		assertTrue(signIn.isShowing());
		assertEquals("大厅玩家", text(signIn, R.id.account_dialog));
		assertEquals("1", text(signIn, R.id.day_dialog));
		assertEquals("500", text(signIn, R.id.money_dialog));
		signIn.findViewById(R.id.close).performClick();
		assertFalse(signIn.isShowing());

		Hall.notice("系统维护通知");
		Flows.awaitToast("系统维护通知");

		GameServer.Session session = session("halluser1");
		Flows.waitUntil("a heartbeat", () -> session.state.get("heartbeats") != null);
		assertEquals(1, hall.player.state);
	}

	/** A full room answers with its reason as a toast; another room lets the user in. */
	@Test
	public void enterRoomFromTheGrid() throws Exception {
		PhoneMajiongActivity hall = Flows.loginToHall("halluser2", "secret2", "入座玩家");
		GridView grid = (GridView) hall.findViewById(R.id.gridview);
		grid.performItemClick(null, 2, 2);
		Flows.awaitToast("房间已满,请选择其他房间");
		assertEquals(50, hall.clientState);

		grid.performItemClick(null, 0, 0);
		Flows.waitUntil("the table", () -> hall.clientState == 60 && hall.gameView != null);
		assertEquals(1, session("halluser2").roomId);

		// a server message at the table: its dialog leads back to the hall
		Hall.message("halluser2", "服务器即将维护,请返回大厅");
		AlertDialog message = awaitDialog("提示");
		assertEquals("服务器即将维护,请返回大厅", shadowOf(message).getMessage().toString());
		message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flows.awaitHall(hall);
		assertEquals(50, hall.clientState);
		assertNull(hall.gameView);
	}

	private static AlertDialog awaitDialog(String title) {
		Flows.waitUntil("the dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** An account short of coins gets the relief at login: the toast, and the coins in the header. */
	@Test
	public void lowCoinsGetTheReliefAtLogin() {
		Flows.register("pooruser1", "secret4", "低保玩家").coins = 200;
		PhoneMajiongActivity hall = Flows.loginToHall("pooruser1", "secret4", "低保玩家");
		// shown, not necessarily the latest: another hall toast may follow it
		Flows.waitUntil("the relief toast", () -> ShadowToast.showedToast("领取低保成功!"));
		assertEquals("5200", ((TextView) hall.findViewById(R.id.textMoney)).getText().toString());
	}

	/** The feedback screen refuses empty content, dials the service line and sends the feedback. */
	@Test
	public void feedbackIsSentFromItsScreen() {
		PhoneMajiongActivity hall = Flows.loginToHall("fbuser1", "secret5", "反馈玩家");
		hall.findViewById(R.id.feedbackButton).performClick();
		FeedbackActivity feedback = Flows.next(hall, FeedbackActivity.class);
		feedback.findViewById(R.id.fankui_commitButton).performClick();
		Flows.awaitToast("反馈内容不能为空,请输入反馈信息");

		feedback.findViewById(R.id.feedback_servicePhone).performClick();
		Intent dial = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		feedback.contentEdit.setText("希望多开几个房间");
		feedback.phoneEdit.setText("13800138000");
		feedback.findViewById(R.id.fankui_commitButton).performClick();
		Flows.awaitToast("提交成功");
		Flows.waitUntil("the feedback screen to close", feedback::isFinishing);
		assertTrue(Pages.feedback.contains("fbuser1|13800138000|希望多开几个房间"));
	}

	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * The music button toggles the music; Menu opens the settings: volume, music and effects,
	 * which the next start reads back.
	 */
	@Test
	public void musicButtonAndSettingsPopupAreKeptForTheNextStart() {
		PhoneMajiongActivity hall = Flows.loginToHall("setuser1", "secret6", "设置玩家");
		View music = hall.findViewById(R.id.musicButton);
		assertEquals(R.drawable.closemusic, background(music));
		music.performClick();
		assertFalse(TableFlags.soundOn);
		assertEquals(R.drawable.openmusic, background(music));
		music.performClick();
		assertTrue(TableFlags.soundOn);
		assertEquals(R.drawable.closemusic, background(music));

		hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(hall.settingPopup.isShowing());
		((SeekBar) hall.settingView.findViewById(R.id.syssetting_seekbar_volume)).setProgress(60);
		assertEquals(60, hall.soundPlayer.getVolume());
		((CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgmusic)).setChecked(false);
		assertEquals(R.drawable.openmusic, background(music));
		((CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgeffect)).setChecked(false);
		hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(hall.settingPopup.isShowing());

		// leave the app: the login screen saves the settings when it closes
		hall.findViewById(R.id.qiehuanzhanghao).performClick();
		Flows.quitLogin(Flows.backToLogin(hall));

		// the next start: the application reads them back, and the hall shows them
		TableFlags.soundOn = true;
		TableFlags.debugMode = true;
		RuntimeEnvironment.getApplication().onCreate();
		hall = Flows.loginToHall("setuser1", "secret6", "设置玩家");
		assertEquals(R.drawable.openmusic, background(hall.findViewById(R.id.musicButton)));
		hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(60, ((SeekBar) hall.settingView.findViewById(R.id.syssetting_seekbar_volume)).getProgress());
		assertFalse(((CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgmusic)).isChecked());
		assertFalse(((CheckBox) hall.settingView.findViewById(R.id.syssetting_cb_bgeffect)).isChecked());
	}

	/** The promotion popup shares the game by SMS and closes; the companion app is offered for install. */
	@Test
	public void promotionPopupAndCompanionApp() {
		PhoneMajiongActivity hall = Flows.loginToHall("promouser1", "secret7", "推广玩家");
		hall.findViewById(R.id.extendButton).performClick();
		assertTrue(hall.tuiguangPopup.isShowing());
		hall.tuiguangView.findViewById(R.id.tuiguang_info).performClick();
		Intent sms = shadowOf(hall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("http://download.example/down/game.apk"));
		hall.tuiguangView.findViewById(R.id.tuiguang_close).performClick();
		assertFalse(hall.tuiguangPopup.isShowing());

		// the companion app is not installed: the install dialog; 安装 opens its store page
		hall.findViewById(R.id.hall_button).performClick();
		AlertDialog install = awaitDialog("安装大厅提示");
		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(hall).getNextStartedActivity();
		assertEquals("market://details?id=com.cyberix.hall", store.getDataString());
	}

	/**
	 * A dropped link is reconnected (864 → 837) and the session goes on; when the server no longer
	 * knows the login, the failure dialog returns to the login screen.
	 */
	@Test
	public void reconnectAfterADropOrBackToLogin() {
		PhoneMajiongActivity hall = Flows.loginToHall("reuser1", "secret8", "重连玩家");
		Hall.drop("reuser1", false);
		Flows.waitUntil("the reconnect progress",
				() -> hall.progressDialog != null && hall.progressDialog.isShowing());
		Flows.awaitToast("重连成功!");
		assertEquals(1, hall.player.state);
		Flows.waitUntil("the session back", () -> session("reuser1") != null);

		Hall.drop("reuser1", true);
		AlertDialog failed = awaitDialog("系统提示");
		assertEquals("重连失败!失败原因:登录已失效", shadowOf(failed).getMessage().toString());
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Flows.backToLogin(hall).loginPanel.isShown());
	}

	/** Switch account goes back to the login screen; Back then confirm closes the app. */
	@Test
	public void switchAccountThenExit() {
		PhoneMajiongActivity hall = Flows.loginToHall("halluser3", "secret3", "换号玩家");
		hall.findViewById(R.id.qiehuanzhanghao).performClick();
		LoginActivity login = Flows.backToLogin(hall);
		Flows.waitUntil("the logout", () -> session("halluser3") == null);
		assertEquals("halluser3", login.usernameInput.getText().toString());

		hall = Flows.awaitHall(Flows.submitLogin(login, "halluser3", "secret3"));
		hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出游戏？", shadowOf(confirm).getMessage().toString());
		SecurityManager before = System.getSecurityManager();
		ExitCatcher exit = new ExitCatcher();
		System.setSecurityManager(exit);
		try {
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Flows.waitUntil("the exit", () -> exit.exited);
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(login.isFinishing());
		Flows.waitUntil("the logout", () -> session("halluser3") == null);
	}

	/** Stands in for the process ending: records System.exit and refuses it. */
	static class ExitCatcher extends SecurityManager {
		boolean exited;

		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			exited = true;
			throw new SecurityException("exit " + status);
		}
	}
}
