package safebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.cyberix.pk.game.PhoneMajiongActivity;
import net.cyberix.pk.game.R;

/** Opening the safe box: the password is checked before the request goes out. */
@RunWith(RobolectricTestRunner.class)
public class SafeBoxDialogTest {

	/** A new dialog (its click throttle is per dialog), as the hall builds it, with the open page confirmed. */
	private static void confirmOpen(PhoneMajiongActivity hall, String pwd, String again) {
		SafeBoxDialog box = new SafeBoxDialog(hall, null, R.style.Theme_dialog);
		box.refreshView();
		box.show();
		box.findViewById(R.id.safebox_open).performClick();
		((EditText) box.findViewById(R.id.safebox_openbox_edt1)).setText(pwd);
		((EditText) box.findViewById(R.id.safebox_openbox_edt2)).setText(again);
		box.findViewById(R.id.safebox_openbox_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The request is sent right before the progress dialog "开通中,请稍候" opens. */
	private static boolean requestSent() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && "开通中,请稍候".equals(shadowOf((ProgressDialog) d).getMessage().toString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void openRefusesShortOrMismatchedPasswordBeforeSending() {
		PhoneMajiongActivity hall = Robolectric.buildActivity(PhoneMajiongActivity.class).create().get();

		confirmOpen(hall, "ab12c", "ab12c");
		assertEquals("密码不能少于6个字符!", ShadowToast.getTextOfLatestToast());
		assertFalse(requestSent());

		confirmOpen(hall, "ab12cd", "ab12ce");
		assertEquals("两次输入密码不相同,请重新输入!", ShadowToast.getTextOfLatestToast());
		assertFalse(requestSent());

		confirmOpen(hall, "ab12cd", "ab12cd");
		assertTrue(requestSent());
	}
}
