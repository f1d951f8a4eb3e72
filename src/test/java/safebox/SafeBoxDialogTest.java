package safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.cyberix.pk.game.Flows;
import net.cyberix.pk.game.PhoneMajiongActivity;
import net.cyberix.pk.game.R;
import standin.Accounts;
import standin.GameServer;
import standin.SafeBox;

/** The hall's safe box against the stand-in game server: open, change password, deposit, withdraw. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SafeBoxDialogTest {
	private SafeBoxDialog box;

	/** Types the texts into the fields and presses confirm, past the dialog's 1.5 s click throttle. */
	private void confirm(int button, int[] fields, String... texts) {
		Flows.runFor(1600);
		for (int i = 0; i < fields.length; i++)
			((EditText) box.findViewById(fields[i])).setText(texts[i]);
		ShadowToast.reset();
		box.findViewById(button).performClick();
	}

	private String title() {
		return ((TextView) box.findViewById(R.id.safebox_title_money)).getText().toString();
	}

	/** The hall's coin label, behind the box, catches up with the coins the stand-in holds. */
	private static void awaitHallCoins(PhoneMajiongActivity hall) {
		String coins = String.valueOf(Accounts.find("safeuser1").coins);
		TextView label = hall.findViewById(R.id.textMoney);
		Flows.waitUntil("the hall's coins " + coins, () -> coins.equals(label.getText().toString()));
	}

	private void open() {
		int[] fields = { R.id.safebox_openbox_edt1, R.id.safebox_openbox_edt2 };
		box.findViewById(R.id.safebox_getmoney1).performClick();
		assertEquals("您还没有开通保险柜,请先开通!", ShadowToast.getTextOfLatestToast());
		box.findViewById(R.id.safebox_open).performClick();
		confirm(R.id.safebox_openbox_confirm, fields, "ab12c", "ab12c");
		assertEquals("密码不能少于6个字符!", ShadowToast.getTextOfLatestToast());
		confirm(R.id.safebox_openbox_confirm, fields, "ab12cd", "ab12ce");
		assertEquals("两次输入密码不相同,请重新输入!", ShadowToast.getTextOfLatestToast());
		confirm(R.id.safebox_openbox_confirm, fields, "aaaaaa", "aaaaaa");
		assertEquals("密码过于简单,请重新输入!", ShadowToast.getTextOfLatestToast());
		confirm(R.id.safebox_openbox_confirm, fields, "ab12cd", "ab12cd");
		Flows.awaitToast("密码设置成功,保险柜已开通!");
		assertTrue(box.findViewById(R.id.safebox_main_set).isShown());
	}

	@Test
	public void openChangePasswordDepositAndWithdraw() {
		PhoneMajiongActivity hall = Flows.loginToHall("safeuser1", "secret1", "存钱玩家");
		hall.findViewById(R.id.safeboxButton).performClick();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof SafeBoxDialog)
				box = (SafeBoxDialog) d;
		assertTrue(box.isShowing());
		open();

		int[] pwd = { R.id.safebox_setpwd_edt1, R.id.safebox_setpwd_edt2, R.id.safebox_setpwd_edt3 };
		box.findViewById(R.id.safebox_set).performClick();
		confirm(R.id.safebox_setpwd_confirm, pwd, "ab12cd", "cd34ef", "cd34ef");
		Flows.awaitToast("密码修改成功!");

		// deposit: 10,000 coins stay in hand
		long coins = hall.player.coins;
		int[] amount = { R.id.safebox_safemoney_edt1 };
		box.findViewById(R.id.safebox_safemoney2).performClick();
		confirm(R.id.safebox_safemoney_confirm, amount, String.valueOf(coins - 9999));
		assertEquals("存款金额已超出允许的额度(现金须留至少1万)!", ShadowToast.getTextOfLatestToast());
		confirm(R.id.safebox_safemoney_confirm, amount, "30000");
		Flows.awaitToast("存款成功!");
		Flows.waitUntil("the box's money", () -> "30000".equals(title()));
		assertEquals(coins - 30000, hall.player.coins);
		awaitHallCoins(hall);

		int[] take = { R.id.safebox_getmoney_edt1, R.id.safebox_getmoney_edt2 };
		box.findViewById(R.id.safebox_getmoney2).performClick();
		confirm(R.id.safebox_getmoney_confirm, take, "10000", "ab12cd");
		Flows.awaitToast("密码错误");
		box.findViewById(R.id.safebox_getmoney2).performClick();
		confirm(R.id.safebox_getmoney_confirm, take, "10000", "cd34ef");
		Flows.awaitToast("取款成功!");
		Flows.waitUntil("the box's money", () -> "20000".equals(title()));
		assertEquals(coins - 20000, hall.player.coins);
		awaitHallCoins(hall);

		// no reply: the wait ends with the timeout toast
		GameServer.on(850, (s, f) -> {
		});
		try {
			box.findViewById(R.id.safebox_getmoney2).performClick();
			confirm(R.id.safebox_getmoney_confirm, take, "10000", "cd34ef");
			Flows.runFor(8000);
			Flows.awaitToast("您的输入有误,请核实后再试");
		} finally {
			GameServer.on(850, SafeBox::request);
		}
	}
}
