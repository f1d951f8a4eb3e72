package net.cyberix.pk.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.cyberix.pk.game.R;

/** The phone-card form of the exchange shop sends nothing for a wrong phone number. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

	@Test
	public void phoneCardFormRefusesInvalidPhoneNumber() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class).putExtra("uname", "tester");
		ExchangeActivity shop = Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
		// the jade balance the server would report; item 0 is "手机话费 - 10元" for 20000 jade
		shop.feicuiCount = 20000;
		GridView grid = (GridView) shop.findViewById(R.id.exchangeList);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		View form = shop.popup.getContentView();
		EditText phone = (EditText) form.findViewById(R.id.exchange_Edit_phone);
		EditText again = (EditText) form.findViewById(R.id.exchange_Edit_againPhone);

		phone.setText("1380013800");
		again.setText("1380013801");
		form.findViewById(R.id.exchange_image_duihuan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("两次输入手机号不一致,请重新输入手机号码", ShadowToast.getTextOfLatestToast());

		// ten digits in both fields: nothing is submitted
		again.setText("1380013800");
		form.findViewById(R.id.exchange_image_duihuan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", shop.telNumber);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
