package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.audio.DeskLayout;
import app.audio.GameState;
import app.audio.HandView;
import app.core.GameConfig;
import app.core.GameUtils;

/**
 * The table as the hall builds it, fed the server's frames through handleInput and touched through
 * onTouchEvent: seat 1 is ours, seat 8 sits on our left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DeskTest {
	private static final byte OWN = 1, LEFT = 8;
	/** The hand as it ends up sorted, {rank, suit}: a small joker, then highest rank first. */
	private static final int[][] SORTED = { { 16, 0 }, { 15, 8 }, { 15, 4 }, { 14, 8 }, { 14, 4 },
			{ 14, 2 }, { 12, 8 }, { 12, 4 }, { 11, 8 }, { 11, 4 }, { 9, 8 }, { 9, 4 }, { 9, 2 },
			{ 8, 8 }, { 8, 4 }, { 7, 8 }, { 7, 4 }, { 6, 8 }, { 6, 4 }, { 6, 2 }, { 4, 8 }, { 4, 4 },
			{ 4, 2 }, { 3, 8 }, { 3, 4 }, { 3, 2 }, { 3, 1 } };

	private final List<byte[]> sent = new ArrayList<byte[]>();
	private GameSurfaceView view;
	private DeskLayout layout;

	@Before
	public void setUp() {
		GameConfig.SCALE_X = GameConfig.SCALE_Y = 1f;
		Context context = RuntimeEnvironment.getApplication();
		view = new GameSurfaceView(context);
		view.setListener((GameSurfaceView.GameCallback) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { GameSurfaceView.GameCallback.class },
				(proxy, method, args) -> {
					if (method.getName().equals("addSendMsg"))
						sent.add((byte[]) args[0]);
					return null;
				}));
		layout = new DeskLayout(context);
	}

	@After
	public void tearDown() {
		view.release();
	}

	private static GameState frame(int cmd, int wins, int pot, int bet) {
		GameState msg = new GameState();
		msg.round = (short) cmd;
		msg.wins = (byte) wins;
		msg.pot = pot;
		msg.bet = bet;
		return msg;
	}

	/** Our seat (cmd 20), then the deal (cmd 1): card k of the deal is SORTED[26 - k]. */
	private void seatAndDeal() {
		GameState seat = frame(20, OWN, 0, 0);
		seat.cards[0] = 'm';
		seat.cards[152] = 'u';
		seat.cards[210] = OWN;
		view.handleInput(seat);
		GameState deal = frame(1, OWN, 0, 0);
		for (int k = 0; k < 27; k++) {
			int[] c = SORTED[26 - k];
			GameUtils.writeIntLE(deal.cards, 4 * k, k << 24 | c[0] << 8 | c[1]);
		}
		view.handleInput(deal);
	}

	private HandView hand() throws Exception {
		Field field = DeskController.class.getDeclaredField("deckArea");
		field.setAccessible(true);
		return (HandView) field.get(view.game);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Slides over the hand from card p to card p + 1 as the hand lays them out after the deal. */
	private void raisePair(int p) {
		int spacing = (layout.bgWidth - layout.cardInhandWidth) / 26;
		int offset = (layout.bgWidth - layout.cardInhandWidth - 26 * spacing) / 2;
		float y = layout.ownCardInhandTop + layout.cardInhandHeight / 2;
		touch(MotionEvent.ACTION_DOWN, offset + spacing * p + 5, y);
		touch(MotionEvent.ACTION_MOVE, offset + spacing * (p + 1) + 5, y);
		touch(MotionEvent.ACTION_UP, offset + spacing * (p + 1) + 5, y);
	}

	/**
	 * The left seat passes and the lead comes to us (cmd 6); we raise cards p and p + 1 and press
	 * 出牌.
	 */
	private void leadPair(int p) {
		seatAndDeal();
		view.handleInput(frame(6, LEFT, OWN, 1));
		assertTrue(view.game.deskInfo.myTurn);
		raisePair(p);
		sent.clear();
		float x = view.game.deskInfo.outcardButton.getX() + 10;
		float y = view.game.deskInfo.outcardButton.getY() + 10;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void dealPutsTwentySevenCardsInTheHand() throws Exception {
		seatAndDeal();
		assertEquals(OWN, view.game.deskInfo.players[0].seat);
		assertEquals(27, hand().getCardCount());
		for (int i = 1; i < 4; i++)
			assertEquals(27, view.game.deskInfo.players[i].cardsLeft);
		assertTrue(view.game.deskInfo.cardsDealt);
	}

	@Test
	public void legalSelectionSendsItsHandIndexes() {
		leadPair(13); // 8♠ 8♥, dealt as cards 13 and 12
		assertEquals(1, sent.size());
		GameState play = GameUtils.parseMessage(null, sent.get(0));
		assertEquals(7, play.round);
		assertEquals(OWN, play.wins);
		assertEquals(2, play.cards[1]); // two cards
		assertEquals(2, play.cards[2]); // a pair
		assertEquals(13, play.cards[4]);
		assertEquals(12, play.cards[5]);
	}

	@Test
	public void illegalSelectionSendsNothing() {
		leadPair(12); // 9♣ 8♠
		assertTrue(sent.isEmpty());
		assertEquals("2", view.game.deskInfo.tipText);
	}

	/** On a screen 1.5 times the design's, a seat's system bubble moves with the rest of the table. */
	@Test
	public void systemBubbleScalesWithTheTable() {
		try {
			GameConfig.SCALE_X = GameConfig.SCALE_Y = 1.5f;
			DeskLayout big = new DeskLayout(RuntimeEnvironment.getApplication());
			assertEquals(layout.player0SystoastLeft * 1.5f, big.player0SystoastLeft, 1);
			assertEquals(layout.player0SystoastTop * 1.5f, big.player0SystoastTop, 1);
		} finally {
			GameConfig.SCALE_X = GameConfig.SCALE_Y = 1f;
		}
	}
}
