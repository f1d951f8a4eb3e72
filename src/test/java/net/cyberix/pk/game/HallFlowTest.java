package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;
import standin.Hall;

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
		Flows.waitUntil("the notice toast", () -> "系统维护通知".equals(ShadowToast.getTextOfLatestToast()));

		GameServer.Session session = session("halluser1");
		Flows.waitUntil("a heartbeat", () -> session.state.get("heartbeats") != null);
		assertEquals(1, hall.player.state);
	}

	/** A full room answers with its reason as a toast; another room lets the user in. */
	@Test
	public void enterRoomFromTheGrid() {
		PhoneMajiongActivity hall = Flows.loginToHall("halluser2", "secret2", "入座玩家");
		GridView grid = (GridView) hall.findViewById(R.id.gridview);
		grid.performItemClick(null, 2, 2);
		Flows.waitUntil("the full-room toast",
				() -> "房间已满,请选择其他房间".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(50, hall.clientState);

		grid.performItemClick(null, 0, 0);
		Flows.waitUntil("the table", () -> hall.clientState == 60 && hall.gameView != null);
		assertEquals(1, session("halluser2").roomId);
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

	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d);
	}
}
