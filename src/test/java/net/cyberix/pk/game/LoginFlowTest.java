package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldenia.checkcode.CheckCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.GameConfig;
import standin.Accounts;
import standin.Pages;

/** The login screen's ways into the hall, from the launcher against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LoginFlowTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void announcementPanelShowsTheNotice() {
		LoginActivity login = Flows.launch();
		View panel = login.findViewById(R.id.gonggaobuttonbg);
		assertFalse(panel.isShown());
		login.findViewById(R.id.gonggaoButton).performClick();
		assertTrue(panel.isShown());
		View screen = login.getWindow().getDecorView();
		Flows.waitUntil("the notice text", () -> Pages.notice.equals(text(screen, R.id.show)));
		panel.performClick();
		assertFalse(panel.isShown());
	}

	@Test
	public void wrongPasswordShowsTheServersReasonAndReturnsToLogin() {
		Flows.register("wronguser", "right1", "错码玩家");
		LoginActivity login = Flows.launch();
		PhoneMajiongActivity game = Flows.submitLogin(login, "wronguser", "wrong1");
		Flows.waitUntil("the failure dialog", () -> "系统提示"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("密码错误", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Flows.backToLogin(game).loginPanel.isShown());
	}

	/** Two remembered accounts: the picker fills one in and deletes the other; the stored one logs in. */
	@Test
	public void rememberedAccountsArePickedDeletedAndLogIn() {
		Flows.register("keepuser1", "pwd111", "记住一号");
		Flows.register("keepuser2", "pwd222", "记住二号");
		LoginActivity login = Flows.launch();
		login.findViewById(R.id.login_imgButton_login1).performClick();
		login.findViewById(R.id.login_savepwd).performClick();
		PhoneMajiongActivity hall = Flows.awaitHall(Flows.submitLogin(login, "keepuser1", "pwd111"));
		hall.findViewById(R.id.qiehuanzhanghao).performClick();
		login = Flows.backToLogin(hall);
		assertEquals("keepuser1", login.usernameInput.getText().toString());
		assertEquals("********", login.passwordInput.getText().toString());
		hall = Flows.awaitHall(Flows.submitLogin(login, "keepuser2", "pwd222"));
		hall.findViewById(R.id.qiehuanzhanghao).performClick();
		login = Flows.backToLogin(hall);

		login.findViewById(R.id.login_imgButton_accountManager).performClick();
		ListAdapter rows = ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getAdapter();
		assertEquals(2, rows.getCount());
		row(rows, "keepuser1").performClick();
		assertEquals("keepuser1", login.usernameInput.getText().toString());
		assertEquals("********", login.passwordInput.getText().toString());

		login.findViewById(R.id.login_imgButton_accountManager).performClick();
		row(rows, "keepuser2").findViewById(R.id.view_btn).performClick();
		Flows.waitUntil("the deleted row", () -> rows.getCount() == 1);
		assertFalse(login.getSharedPreferences("uInfo", 0).contains("keepuser2"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		hall = Flows.awaitHall(Flows.submitLogin(login, "keepuser1", "********"));
		assertEquals("记住一号", text(hall.getWindow().getDecorView(), R.id.textAccount));
	}

	private static View row(ListAdapter rows, String name) {
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, null);
			if (name.equals(text(row, R.id.name)))
				return row;
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * A guest account reaches the hall; Back offers to change it (修改): a taken nickname is
	 * refused, a random one taken, the password set; the hall shows the new nickname and the saved
	 * password logs in again.
	 */
	@Test
	public void guestGetsANewAccountThenChangesItsNicknameAndPassword() {
		Flows.register("takenname2", "pwd555", "已有昵称二");
		LoginActivity login = Flows.launch();
		login.findViewById(R.id.login_imgButton_tryGame).performClick();
		PhoneMajiongActivity hall = Flows.awaitHall(Flows.enterGame(login));
		Accounts.Account guest = Accounts.find(hall.userName);
		assertEquals(guest.nickname, text(hall.getWindow().getDecorView(), R.id.textAccount));

		hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否修改个性昵称和密码?", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ModifyActivity modify = Flows.next(hall, ModifyActivity.class);
		modify.nicknameEdit.requestFocus();
		modify.nicknameEdit.setText("已有昵称二");
		modify.passwordEdit.requestFocus();
		Flows.awaitToast("用户昵称已经被人使用了,请换个昵称试试");
		modify.findViewById(R.id.imgButton_sezi).performClick();
		Flows.awaitToast("获取昵称成功");
		String nickname = modify.nicknameEdit.getText().toString();
		assertTrue(nickname, nickname.startsWith("大师"));
		modify.nicknameEdit.requestFocus();
		modify.passwordEdit.requestFocus();
		Flows.waitUntil("the valid nickname mark", () -> modify.nicknameCheck.isShown());
		modify.passwordEdit.setText("newpwd1");
		modify.repeatPasswordEdit.setText("newpwd1");
		modify.findViewById(R.id.imgButton_ok).performClick();
		Flows.awaitToast("修改成功");
		assertEquals(nickname, text(hall.getWindow().getDecorView(), R.id.textAccount));
		Flows.waitUntil("the modify screen to close", modify::isFinishing);

		hall.findViewById(R.id.qiehuanzhanghao).performClick();
		login = Flows.backToLogin(hall);
		assertEquals(guest.name, login.usernameInput.getText().toString());
		hall = Flows.awaitHall(Flows.submitLogin(login, guest.name, "********"));
		assertEquals(nickname, text(hall.getWindow().getDecorView(), R.id.textAccount));
	}

	/** Name and nickname checks, a random nickname, the SMS code, then register into the hall. */
	@Test
	public void registerChecksNamesSendsTheCodeAndReachesTheHall() {
		Flows.register("takenname1", "pwd333", "已有昵称");
		LoginActivity login = Flows.launch();
		login.findViewById(R.id.login_imgButton_register1).performClick();
		assertTrue(login.findViewById(R.id.register).isShown());

		// a taken name, then a free one (checked when the field loses focus)
		login.registerUsernameInput.setText("takenname1");
		login.registerNicknameInput.requestFocus();
		Flows.awaitToast("该用户名已经被人使用了,请换个试试");
		login.registerUsernameInput.setText("newplayer1");
		login.registerUsernameInput.requestFocus();
		login.registerNicknameInput.requestFocus();
		Flows.waitUntil("the valid name mark", () -> login.hasRegisterInfoComplete);
		assertTrue(login.check1.isShown());

		// a taken nickname, then a random one
		login.registerNicknameInput.setText("已有昵称");
		login.registerPasswordInput.requestFocus();
		Flows.awaitToast("昵称已被使用,请换个昵称");
		login.findViewById(R.id.shaizi).performClick();
		Flows.awaitToast("获取昵称成功");
		String nickname = login.registerNicknameInput.getText().toString();
		assertTrue(nickname, nickname.startsWith("大师"));
		login.registerPasswordInput.requestFocus();
		Flows.waitUntil("the valid nickname mark", () -> login.hasRegisterInfo);

		login.registerPasswordInput.setText("pwd444");
		login.findViewById(R.id.register_imgButton_ok).performClick();
		CheckCodeDialog code = Flows.next(login, CheckCodeDialog.class);
		((TextView) code.findViewById(R.id.checkcode_utel)).setText("13800138000");
		code.findViewById(R.id.click_getcode).performClick();
		Flows.waitUntil("the SMS code", () -> Pages.smsCode("13800138000") != null
				&& Pages.smsCode("13800138000").equals(GameConfig.sessionToken));
		Flows.waitUntil("the resend countdown", () -> code.findViewById(R.id.daojishi).isShown());
		assertTrue(text(code.getWindow().getDecorView(), R.id.daojishi).endsWith("秒后可再次获取"));
		((TextView) code.findViewById(R.id.checkcode_ucode)).setText(Pages.smsCode("13800138000") + "5678");
		code.findViewById(R.id.checkcode_btn1).performClick();
		PhoneMajiongActivity hall = Flows.awaitHall(Flows.enterGame(login));
		assertTrue(ShadowToast.showedToast("注册成功"));
		assertTrue(code.isFinishing());
		assertEquals(nickname, text(hall.getWindow().getDecorView(), R.id.textAccount));
		assertEquals(Accounts.md5(Accounts.md5("pwd444")), Accounts.find("newplayer1").passwordHash);
	}
}
