package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.match.CigaretteDialog;
import app.match.MatchManager2;
import app.match.MatchOverlay;
import app.match.MatchPricePool;
import app.match.MatchView;
import app.overlay.BaseButton;
import standin.Accounts;
import standin.GameServer;
import standin.Match;

/**
 * The match and the cigarettes at the table of the first room, against the stand-in game server:
 * on sitting down it sends the match catalogue's address, the time, the current match, the
 * sign-ups, the cigarettes owned and the sign-up threshold. The match button, the money box and
 * the popups are used through their own touches and clicks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MatchTableTest {
	private PhoneMajiongActivity hall;
	private String nickname;

	/**
	 * From the launcher to the table of the first room, until the match button and the money box
	 * show. Robolectric never destroys the game activities of earlier tests; their onDestroy would
	 * have released the match popup and the cigarette pool, which the next one builds afresh.
	 */
	private void sit(String name) {
		nickname = "赛手" + name.charAt(name.length() - 1);
		Flows.register(name, "secret", nickname);
		LoginActivity login = Flows.launch();
		MatchView.getInstance(login, null).release();
		MatchPricePool.getInstance(login).release();
		hall = Flows.awaitHall(Flows.submitLogin(login, name, "secret"));
		((GridView) hall.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Flows.waitUntil("the match button and the money box", () -> hall.gameView != null
				&& overlay().showMatchButton && overlay().showMoneyBox);
	}

	private static MatchOverlay overlay() {
		return MatchOverlay.getInstance(null, null, null, null);
	}

	private void press(BaseButton button) {
		long now = SystemClock.uptimeMillis();
		float x = button.getX() + button.getWidth() / 2, y = button.getY() + button.getHeight() / 2;
		hall.gameView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		hall.gameView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static int stamp(ImageView v) {
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of one frame of the table, drawn as its draw thread would. */
	private List<String> frame() {
		final List<String> texts = new ArrayList<String>();
		hall.gameView.game.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	/**
	 * The clock runs on from the server's time; the popup shows the time to the start. Signing up
	 * stamps the match registered with the stand-in's count; once the round runs, the ranking
	 * tab's refresh shows the stand-in's rows (the three stand-in players signed up first, no one
	 * has scored yet) and our place.
	 */
	@Test
	public void signUpThenTheRankingOfTheRunningRound() throws Exception {
		Match.open();
		sit("matchuser1");
		long received = MatchManager2.getInstance().getServerTime();
		Flows.waitUntil("the clock's tick", () -> MatchManager2.getInstance().getServerTime() > received);
		assertTrue(Math.abs(MatchManager2.getInstance().getServerTime() - Match.clock()) <= 2);

		press(overlay().matchButton);
		final MatchView match = MatchView.getInstance(null, null);
		View popup = match.getContentView();
		assertTrue(match.getPopupWindow().isShowing());
		Flows.waitUntil("the match details", () -> match.serverTimeText.getText().toString().contains("距离开始："));
		assertTrue(match.timeText1.getText().toString().startsWith("每日赛     3人已报名"));
		assertEquals(View.VISIBLE, match.applyButton.getVisibility());
		assertEquals(0, stamp(match.stateImage));

		popup.findViewById(R.id.match_apply).performClick();
		Flows.waitUntil("the registered stamp", () -> stamp(match.stateImage) == R.drawable.matchpic1);
		assertTrue(match.timeText1.getText().toString().startsWith("每日赛     4人已报名"));
		assertEquals(View.INVISIBLE, match.applyButton.getVisibility());

		Match.begin();
		Flows.waitUntil("the running stamp", () -> stamp(match.stateImage) == R.drawable.matchpic2);
		popup.findViewById(R.id.match_ranking).performClick();
		popup.findViewById(R.id.matchsortbtn).performClick();
		Flows.waitUntil("the ranking", () -> match.nameColumn.getText().toString()
				.equals("昵称\n电脑甲\n电脑乙\n电脑丙\n" + nickname));
		assertEquals("名次\n1\n2\n3\n4", match.rankColumn.getText().toString());
		assertEquals("积分\n0\n0\n0\n0", match.scoreColumn.getText().toString());
		assertTrue(match.sortTxt2.getText().toString().startsWith("我的排名：4/4\n我的积分：0"));
	}

	/**
	 * The money box shows the cigarettes owned and opens the cigarette dialog. A buy takes its
	 * coins and adds to the count; a bet above the room's limit (99 in the first room) is cut to
	 * the limit, which the stand-in takes as the next hand's bet.
	 */
	@Test
	public void cigaretteBuyAndABetBeyondTheRoomLimit() {
		sit("matchuser2");
		Accounts.Account account = Accounts.find("matchuser2");
		assertTrue(frame().contains("10"));
		press(overlay().moneyBox);
		final View dialog = CigaretteDialog.getInstance(null, null).getView();
		assertTrue(CigaretteDialog.getInstance(null, null).getPopupWindow().isShowing());
		Flows.waitUntil("the owned count and coins", () -> text(dialog, R.id.cigarette_usablenum).equals("10")
				&& text(dialog, R.id.txt_availmoney).equals("50000金币"));

		((EditText) dialog.findViewById(R.id.text_buy_cigaretteNum)).setText("100");
		assertEquals("20000金币", text(dialog, R.id.cigarette_totalNum));
		dialog.findViewById(R.id.imgbutton_buy_cigarette).performClick();
		Flows.waitUntil("the bought cigarettes", () -> text(dialog, R.id.cigarette_usablenum).equals("110")
				&& text(dialog, R.id.txt_availmoney).equals("30000金币"));
		assertEquals(30000, account.coins);
		assertEquals(30000, hall.gameView.game.deskInfo.players[0].coins);
		assertTrue(frame().contains("110"));

		EditText bet = (EditText) dialog.findViewById(R.id.bet_cigarettenum);
		bet.setText("150");
		dialog.findViewById(R.id.imgbutton_bet_cigarette).performClick();
		assertEquals("99", bet.getText().toString());
		Flows.waitUntil("the bet at the stand-in", () -> GameServer.sessions().stream()
				.anyMatch(s -> s.account == account && Integer.valueOf(99).equals(s.state.get("bet"))));
	}
}
