package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.audio.Card;
import app.audio.DeskLayout;
import app.audio.HandView;
import app.overlay.BaseButton;

/**
 * A round at the table against the stand-in game server, reached from the hall: the user sits
 * with three stand-in players (seat 1 is ours, the left seat calls first in round one) and plays
 * through touches at the table's own positions. The tests draw the table's frames as its draw
 * thread would, since Robolectric gives the SurfaceView no canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TableTest {
	private PhoneMajiongActivity hall;
	private GameSurfaceView view;
	private DeskLayout layout;
	/** Draws the table's frames at 20 a second, as its draw thread does on a device. */
	private Thread frames;

	/** From the launcher to the table of the first room, with the four seats filled. */
	private void sit(String name) {
		hall = Flows.loginToHall(name, "secret", "牌手" + name.charAt(name.length() - 1));
		((GridView) hall.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Flows.waitUntil("the seats", () -> hall.gameView != null && hall.gameView.game.deskInfo.players[3].name != null);
		view = hall.gameView;
		layout = new DeskLayout(hall);
		final Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565));
		frames = new Thread(() -> {
			try {
				while (view.game != null) {
					view.game.draw(canvas);
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
				// the test is over
			}
		});
		frames.start();
	}

	@After
	public void stopFrames() {
		if (frames != null)
			frames.interrupt();
	}

	private DeskScreen desk() {
		return view.game.deskInfo;
	}

	private HandView hand() {
		try {
			Field field = DeskController.class.getDeclaredField("deckArea");
			field.setAccessible(true);
			return (HandView) field.get(view.game);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Watches closely for a state that lasts only until the server's next frames. */
	private static void watch(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + Flows.TIMEOUT_MS;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(2);
		}
	}

	private void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void press(BaseButton button) {
		assertTrue(button.isVisible());
		tap(button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2);
	}

	/** Taps the card: it rises, or drops when raised. */
	private void tap(Card card) {
		tap(card.getValue() + 5, card.getOrder() + layout.cardInhandHeight / 2);
	}

	/** Drags the raised cards from the card up onto the table. */
	private void drag(Card card) {
		long now = SystemClock.uptimeMillis();
		float x = card.getValue() + 5, y = layout.ownCardInhandTop / 2;
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, card.getOrder() + layout.cardInhandHeight / 2, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private List<Card> raised() {
		List<Card> cards = new ArrayList<Card>();
		for (Card c : hand().getCards())
			if (c.isLocked())
				cards.add(c);
		return cards;
	}

	private static int rank(Card c) {
		return c.getBet() >> 8 & 0xFF;
	}

	/** A 5, 10 or K: the cards that carry points. */
	private static boolean scoring(Card c) {
		return rank(c) == 5 || rank(c) == 10 || rank(c) == 13;
	}

	/** Presses begin and waits for the deal and our first turn of the call phase. */
	private void beginAndAwaitCall() {
		assertTrue(desk().showBegin);
		press(desk().beginButton);
		assertTrue(desk().readyImages[0].visible);
		Flows.waitUntil("the call phase", () -> desk().showSideCards);
		assertEquals(27, hand().getCardCount());
		Flows.waitUntil("the hand to settle", () -> !hand().animating);
	}

	private void awaitTurn() {
		Flows.waitUntil("our turn", () -> desk().myTurn && desk().showHandCards);
		Flows.runFor(100);
	}

	/**
	 * Ready, deal, the call phase, plays by hint or by the lowest card, the four settlements and
	 * the report; continue deals round two, where we call a card and lead.
	 */
	@Test
	public void roundToTheReportThenContinue() throws InterruptedException {
		sit("tableuser1");
		beginAndAwaitCall();
		for (int seat = 1; seat < 4; seat++)
			assertEquals(27, desk().players[seat].cardsLeft);
		// sorted as the hand shows it: the Ks, 10s and 5s first, then the rest highest first
		List<Card> cards = hand().getCards();
		int i = 0;
		while (scoring(cards.get(i)))
			i++;
		for (; i < 26; i++)
			assertTrue(!scoring(cards.get(i + 1)) && rank(cards.get(i)) >= rank(cards.get(i + 1)));
		press(desk().guoButton);
		Flows.waitUntil("the left seat's call", () -> desk().callFlag1);

		while (!hall.scoreboardPopup.isShowing()) {
			Flows.waitUntil("our turn or the report", () -> desk().myTurn && desk().showHandCards || hall.scoreboardPopup.isShowing());
			if (hall.scoreboardPopup.isShowing())
				break;
			Flows.runFor(100);
			int before = hand().getCardCount();
			if (desk().formerType == 0) { // our lead: the lowest card
				tap(hand().getCards().getLast());
			} else { // the hint's cards, or the pass it makes when nothing beats the play
				press(desk().promptButton);
			}
			if (!raised().isEmpty())
				press(desk().outcardButton);
			assertFalse(desk().showHandCards);
			assertTrue(hand().getCardCount() <= before);
		}
		int[] heads = { R.id.firstHead, R.id.secondHead, R.id.thirdHead, R.id.forthHead };
		for (int seat = 0; seat < 4; seat++)
			assertEquals(desk().players[seat].nickname,
					((TextView) hall.scoreboardPopup.getContentView().findViewById(heads[seat])).getText().toString().trim());

		Flows.waitUntil("the continue prompt", () -> desk().showContinue);
		press(desk().continueButton);
		Flows.waitUntil("round two's call phase", () -> desk().showSideCards);
		assertFalse(hall.scoreboardPopup.isShowing());
		assertEquals(27, hand().getCardCount());
		press(desk().guoButton);
		Flows.waitUntil("our call", () -> desk().showSideCards && desk().callButton.isVisible());
		tap(hand().getCards().getLast());
		press(desk().callButton);
		awaitTurn();
		Card lowest = hand().getCards().getLast();
		tap(lowest);
		drag(lowest);
		// shown until the seats after us have played on it
		watch("our card on the table", () -> desk().ownMelds.size() == 1);
		assertEquals(26, hand().getCardCount());
	}

	/**
	 * Following the left seat's lead: two cards of different ranks get the 非法 tip and are not
	 * sent; after reselect, the hint raises cards that beat the lead, and they are played.
	 */
	@Test
	public void illegalPlayIsRefusedAndTheHintBeatsTheLead() throws InterruptedException {
		sit("tableuser2");
		beginAndAwaitCall();
		press(desk().guoButton);
		awaitTurn();
		assertEquals(1, desk().formerType);
		int led = desk().cardCounts[0] >> 8 & 0xFF;

		tap(hand().getCards().stream().filter(c -> rank(c) <= 15).findFirst().get()); // no joker
		tap(hand().getCards().getLast());
		assertEquals(2, raised().size());
		press(desk().outcardButton);
		assertEquals("2", desk().tipText);
		Flows.runFor(300);
		assertTrue(desk().myTurn && desk().showHandCards);
		assertEquals(27, hand().getCardCount());
		press(desk().reselectButton);
		assertTrue(raised().isEmpty());

		press(desk().promptButton);
		List<Card> hint = raised();
		assertFalse(hint.isEmpty());
		if (hint.size() == 1)
			assertTrue(rank(hint.get(0)) > led);
		else
			assertTrue(hint.size() >= 3 || rank(hint.get(0)) > 15); // a bomb or the jokers
		press(desk().outcardButton);
		watch("our cards on the table", () -> desk().ownMelds.size() == hint.size());
		assertEquals(27 - hint.size(), hand().getCardCount());
	}

	/**
	 * Tuoguan from the table's window shortens our turns to 2 s: the call phase and the follow
	 * pass for us when they run out; a touch ends it.
	 */
	@Test
	public void tuoguanTimeoutPassesForUs() {
		sit("tableuser3");
		press(desk().beginButton);
		tap(layout.windowCloseButtonLeft + 5, layout.windowCloseButtonTop + 5);
		assertTrue(desk().windowOpen);
		tap(layout.chatNormalLeft + layout.chatNormalDistance + 5, layout.chatNormalTop + 5);
		assertTrue(desk().timerVisible);

		Flows.waitUntil("our turn to follow", () -> desk().myTurn && desk().showHandCards && desk().formerType != 0);
		long start = System.currentTimeMillis();
		Flows.waitUntil("the pass", () -> !desk().myTurn);
		long waited = System.currentTimeMillis() - start;
		assertTrue(waited > 1000 && waited < 5000);
		assertEquals(27, hand().getCardCount());

		tap(layout.bgWidth / 2, layout.ownCardInhandTop / 2);
		assertFalse(desk().timerVisible);
		assertEquals(15, desk().waitSeconds);
	}
}
