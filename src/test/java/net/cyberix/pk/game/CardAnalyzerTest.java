package net.cyberix.pk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.audio.DeskLayout;
import app.core.GameConfig;

/** The 510K rules: the pattern code of a selection and whether it beats the last play. */
@RunWith(RobolectricTestRunner.class)
public class CardAnalyzerTest {
	private CardAnalyzer rules;

	@Before
	public void setUp() {
		GameConfig.SCALE_X = GameConfig.SCALE_Y = 1f;
		Context context = RuntimeEnvironment.getApplication();
		rules = new CardAnalyzer(new DeskScreen(context, new DeskLayout(context)));
	}

	/** rank 3..15 (15 is the 2), 16/17 the jokers; suit 1 ♦, 2 ♣, 4 ♥, 8 ♠, 0 joker */
	private static int card(int rank, int suit) {
		return rank << 8 | suit;
	}

	/** The ranks in the order given, suits cycling so no two equal cards repeat a suit. */
	private static int[] ranks(int... ranks) {
		int[] cards = new int[ranks.length];
		for (int i = 0; i < ranks.length; i++)
			cards[i] = card(ranks[i], ranks[i] > 15 ? 0 : 1 << (i % 4));
		return cards;
	}

	private int code(int... cards) {
		return rules.classifyPattern(0, cards.length, cards);
	}

	@Test
	public void classifyPatternGivesEachFamilyItsCode() {
		assertEquals(1, code(ranks(9)));
		assertEquals(2, code(ranks(9, 9)));
		assertEquals(0, code(ranks(9, 8)));
		assertEquals(15, code(ranks(16, 16)));
		assertEquals(16, code(ranks(17, 16)));
		assertEquals(17, code(ranks(17, 17)));
		// straights, also with the 5 held in front as the hand sorts it; none reaches the 2
		assertEquals(3, code(ranks(7, 6, 5)));
		assertEquals(3, code(ranks(5, 8, 7, 6, 4)));
		assertEquals(0, code(ranks(15, 14, 13)));
		// pair runs, the long one with the 5s in front
		assertEquals(4, code(ranks(5, 5, 7, 7, 6, 6)));
		assertEquals(4, code(ranks(5, 5, 9, 9, 8, 8, 7, 7, 6, 6, 4, 4, 3, 3)));
		assertEquals(0, code(ranks(9, 9, 8)));
		assertEquals(0, code(ranks(9, 8, 8, 7, 7, 6)));
		// same-rank groups
		assertEquals(5, code(ranks(9, 9, 9)));
		assertEquals(6, code(ranks(9, 9, 9, 9)));
		assertEquals(7, code(ranks(9, 9, 9, 9, 9)));
		assertEquals(9, code(ranks(9, 9, 9, 9, 9, 9)));
		assertEquals(14, code(ranks(9, 9, 9, 9, 9, 9, 9)));
		assertEquals(18, code(ranks(9, 9, 9, 9, 9, 9, 9, 9)));
		// 5-10-K: mixed, then ♦ ♣ ♥ ♠
		assertEquals(8, code(card(13, 8), card(10, 4), card(5, 1)));
		assertEquals(10, code(card(13, 1), card(10, 1), card(5, 1)));
		assertEquals(11, code(card(13, 2), card(10, 2), card(5, 2)));
		assertEquals(12, code(card(13, 4), card(10, 4), card(5, 4)));
		assertEquals(13, code(card(13, 8), card(10, 8), card(5, 8)));
	}

	private boolean beats(int type, int[] cards, int lastType, int[] last) {
		return rules.canBeat(cards, cards.length, type, last, last.length, lastType);
	}

	@Test
	public void canBeatFollowsTheFamilyOrder() {
		// singles, pairs and straights: same code and length with a higher top, or any bomb
		assertTrue(beats(1, ranks(9), 1, ranks(8)));
		assertFalse(beats(1, ranks(8), 1, ranks(9)));
		assertFalse(beats(2, ranks(9, 9), 1, ranks(8)));
		assertTrue(beats(5, ranks(3, 3, 3), 1, ranks(15)));
		assertTrue(beats(2, ranks(12, 12), 2, ranks(11, 11)));
		assertTrue(beats(3, ranks(9, 8, 7, 6, 5), 3, ranks(8, 7, 6, 5, 4)));
		assertFalse(beats(3, ranks(9, 8, 7), 3, ranks(8, 7, 6, 5, 4)));
		// pair runs and same-rank groups: a higher code, or the same code and count higher
		assertTrue(beats(4, ranks(8, 8, 7, 7, 6, 6), 4, ranks(7, 7, 6, 6, 5, 5)));
		assertFalse(beats(4, ranks(8, 8, 7, 7), 4, ranks(7, 7, 6, 6, 5, 5)));
		assertTrue(beats(6, ranks(3, 3, 3, 3), 5, ranks(14, 14, 14)));
		assertTrue(beats(5, ranks(10, 10, 10), 5, ranks(9, 9, 9)));
		assertFalse(beats(5, ranks(8, 8, 8), 5, ranks(9, 9, 9)));
		// 5-10-K and jokers: only a strictly higher code
		int[] mixed = { card(13, 8), card(10, 4), card(5, 1) };
		assertFalse(beats(8, mixed, 8, mixed));
		assertTrue(beats(10, mixed, 8, mixed));
		assertFalse(beats(12, mixed, 13, mixed));
		assertTrue(beats(17, ranks(17, 17), 16, ranks(17, 16)));
		assertFalse(beats(15, ranks(16, 16), 16, ranks(17, 16)));
		// eight of a kind: only a higher eight
		assertTrue(beats(18, ranks(9, 9, 9, 9, 9, 9, 9, 9), 18, ranks(8, 8, 8, 8, 8, 8, 8, 8)));
		assertFalse(beats(17, ranks(17, 17), 18, ranks(8, 8, 8, 8, 8, 8, 8, 8)));
		// the four jokers: code 19, above an eight of a kind, and nothing beats them
		int[] jokers = ranks(16, 16, 17, 17);
		assertEquals(19, code(jokers));
		assertTrue(beats(19, jokers, 18, ranks(8, 8, 8, 8, 8, 8, 8, 8)));
		assertFalse(beats(18, ranks(9, 9, 9, 9, 9, 9, 9, 9), 19, jokers));
	}
}
