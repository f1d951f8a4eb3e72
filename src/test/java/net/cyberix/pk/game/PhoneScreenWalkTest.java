package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrevan.PayHallActivity;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import app.audio.TableFlags;
import net.cyberix.pk.exchange.ExchangeActivity;

/**
 * On a phone of 360 by 740 dp (landscape, xxhdpi), walks from the first screen by touch to each
 * screen within three touches: every control touched must have a size, lie on the screen and take
 * the touch at its centre, which is dispatched to its window as a finger would be; the texts of
 * the screens reached must fit their views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land-xxhdpi")
public class PhoneScreenWalkTest {
	private int screenWidth;
	private int screenHeight;

	/** Touches the centre of the control through its window, after checking its size and place. */
	private void tap(View control) {
		int[] at = new int[2];
		control.getLocationOnScreen(at);
		String name = control.getId() == View.NO_ID ? control.toString()
				: control.getResources().getResourceEntryName(control.getId());
		assertTrue(name + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
		assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
				&& at[0] + control.getWidth() <= screenWidth && at[1] + control.getHeight() <= screenHeight);
		View window = control.getRootView();
		int[] origin = new int[2];
		window.getLocationOnScreen(origin);
		float x = at[0] - origin[0] + control.getWidth() / 2f;
		float y = at[1] - origin[1] + control.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Flows.runFor(100);
	}

	/** Fails on a shown text that its view cuts: taller or, on one line, wider than the view. */
	private static void assertTextsFit(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				assertTextsFit(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			TextView text = (TextView) view;
			Layout layout = text.getLayout();
			String what = "\"" + text.getText() + "\" is cut";
			assertTrue(what, layout.getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom() + 2);
			assertTrue(what, layout.getLineCount() == 0 || layout.getLineWidth(0)
					<= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight() + 2);
		}
	}

	/** Opens the screen from the hall, checks its texts, runs the steps inside and leaves it. */
	private <T extends Activity> void openAndLeave(PhoneMajiongActivity hall, int button, Class<T> type, int back,
			Consumer<Activity> inside) {
		tap(hall.findViewById(button));
		Activity screen = Flows.next(hall, type);
		Flows.runFor(500);
		assertTextsFit(screen.getWindow().getDecorView());
		inside.accept(screen);
		tap(screen.findViewById(back));
		assertTrue(type.getSimpleName() + " closes by its back control", screen.isFinishing());
	}

	@Test
	public void everyScreenWithinThreeTouchesTakesItsTouches() {
		LoginActivity login = Flows.launch();
		screenWidth = login.getWindow().getDecorView().getWidth();
		screenHeight = login.getWindow().getDecorView().getHeight();
		assertEquals(2220, screenWidth);

		tap(login.findViewById(R.id.login_imgButton_login1));
		assertTrue(login.loginPanel.isShown());
		assertTextsFit(login.getWindow().getDecorView());
		tap(login.findViewById(R.id.login_userName));
		assertTrue(login.usernameInput.hasFocus());
		tap(login.findViewById(R.id.login_passWord));
		assertTrue(login.passwordInput.hasFocus());
		tap(login.findViewById(R.id.login_imgButton_register));
		assertTrue(login.findViewById(R.id.register).isShown());
		tap(login.findViewById(R.id.register_imgButton_cancel));
		tap(login.findViewById(R.id.kuaisuBack));
		tap(login.findViewById(R.id.login_imgButton_register1));
		assertTrue(login.findViewById(R.id.register).isShown());
		for (int id : new int[] { R.id.register_edit_username, R.id.register_edit_usernickname,
				R.id.register_edit_password }) {
			tap(login.findViewById(id));
			assertTrue(login.findViewById(id).hasFocus());
		}
		tap(login.findViewById(R.id.shaizi));
		Flows.waitUntil("a random nickname", () -> login.registerNicknameInput.getText().length() > 0);
		tap(login.findViewById(R.id.register_imgButton_cancel));
		assertFalse(login.findViewById(R.id.register).isShown());
		tap(login.findViewById(R.id.gonggaoButton));
		View notice = login.findViewById(R.id.gonggaobuttonbg);
		assertTrue(notice.isShown());
		tap(notice);
		assertFalse(notice.isShown());

		tap(login.findViewById(R.id.login_imgButton_tryGame));
		PhoneMajiongActivity hall = Flows.awaitHall(Flows.enterGame(login));
		Flows.waitUntil("the sign-in dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lingqu_dialog) != null);
		Dialog signIn = ShadowDialog.getLatestDialog();
		assertTextsFit(hall.getWindow().getDecorView());
		assertTextsFit(signIn.getWindow().getDecorView());
		tap(signIn.findViewById(R.id.close));
		assertFalse(signIn.isShowing());

		tap(hall.findViewById(R.id.safeboxButton));
		assertTrue(hall.coinDialog.isShowing());
		tap(hall.coinDialog.findViewById(R.id.safebox_close));
		assertFalse(hall.coinDialog.isShowing());
		tap(hall.findViewById(R.id.extendButton));
		assertTrue(hall.tuiguangPopup.isShowing());
		tap(hall.tuiguangView.findViewById(R.id.tuiguang_close));
		assertFalse(hall.tuiguangPopup.isShowing());
		boolean sound = TableFlags.soundOn;
		tap(hall.findViewById(R.id.musicButton));
		assertEquals(!sound, TableFlags.soundOn);
		tap(hall.findViewById(R.id.hall_button));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		openAndLeave(hall, R.id.shangcheng, PayHallActivity.class, R.id.back, shop -> {
			tap(shop.findViewById(R.id.pay4));
			tap(shop.findViewById(R.id.cardnum));
			((TextView) shop.findViewById(R.id.cardnum)).setText("12345678901234567");
			assertTextsFit(shop.getWindow().getDecorView());
			tap(shop.findViewById(R.id.cardpay_back));
			assertTrue(shop.findViewById(R.id.linear_coin_center).isShown());
		});
		openAndLeave(hall, R.id.duihuan, ExchangeActivity.class, R.id.backKey, exchange -> {
			tap(((GridView) exchange.findViewById(R.id.exchangeList)).getChildAt(0));
			ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
			Flows.waitUntil("the prize form", () -> app.getLatestPopupWindow() != null
					&& app.getLatestPopupWindow().isShowing());
			PopupWindow prize = app.getLatestPopupWindow();
			assertTextsFit(prize.getContentView());
			tap(prize.getContentView().findViewById(R.id.exchange_image_delete));
			assertFalse(prize.isShowing());
		});
		openAndLeave(hall, R.id.feedbackButton, FeedbackActivity.class, R.id.fankuiBack, feedback -> {
			tap(feedback.findViewById(R.id.fankui_edit_content));
			assertTrue(feedback.findViewById(R.id.fankui_edit_content).hasFocus());
		});

		GridView rooms = (GridView) hall.findViewById(R.id.gridview);
		tap(rooms.getChildAt(0));
		Flows.waitUntil("the table", () -> hall.gameView != null);
		hall.releaseAll(); // the table's draw and network threads stop, as when the game closes
	}
}
