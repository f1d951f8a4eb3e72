/*
 * Stand-in game server (not the real one): one table, the user with three stand-in players, and
 * its rounds with the desk's frames: seats (20), ready (23), start (16), deal (1), the call phase
 * (2 asks, 3 answers), plays and passes (6), settlement (9) and the continue prompt (16). It
 * checks only whose turn it is. The stand-in players pass in the call phase (the one who must
 * call names the highest card it holds once), lead their lowest card and beat a single or a pair
 * with the next higher one, else pass. A round ends when a hand is empty. Match sends its frames
 * when the user sits down and hears of each seat's settlement.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Table {
	/** Seat i has the bit 1 << i and plays after seat i - 1; the user sits at 0. */
	static final String[] NAMES = { null, "standin1", "standin2", "standin3" };
	static final String[] NICKNAMES = { null, "电脑甲", "电脑乙", "电脑丙" };

	private final GameServer.Session session;
	private final List<List<Integer>> hands = new ArrayList<List<Integer>>();
	private final int[] points = new int[4];
	/** The room's base stake; a player needs ten of them to stay. */
	private long base;
	/** First to call this round; one seat on each round. */
	private int starter = 3;
	private int turn = -1, asked, caller, partner, shouter;
	private boolean mustCall, playing;
	private int lastPlayer, lastType, lastRank, passes, trick;

	private Table(GameServer.Session session) {
		this.session = session;
		for (int i = 0; i < 4; i++)
			hands.add(new ArrayList<Integer>());
	}

	static void register() {
		GameServer.on(16, (s, f) -> {
			Table t = (Table) s.state.get("table");
			if (t != null && f.valueB == 1)
				t.ready();
			else if (t != null) { // leaving for the hall
				s.state.remove("table");
				s.roomId = 0;
			}
		});
		GameServer.on(3, (s, f) -> {
			Table t = (Table) s.state.get("table");
			if (t != null && t.turn == 0 && !t.playing)
				t.answer(0, f.valueA, f.valueB);
		});
		GameServer.on(7, (s, f) -> {
			Table t = (Table) s.state.get("table");
			if (t != null && t.turn == 0 && t.playing)
				t.act(0, f.valueB == 2 ? t.userCards(f) : null, f.body[2]);
		});
		GameServer.on(19, (s, f) -> {
			Frame chat = new Frame(19);
			chat.seat = f.seat;
			chat.valueA = f.valueA;
			System.arraycopy(f.body, 0, chat.body, 0, chat.body.length);
			s.send(chat);
		});
	}

	/** Seats the user at a table of the room just entered. */
	static void seat(GameServer.Session session) throws IOException {
		Table t = new Table(session);
		session.state.put("table", t);
		for (Hall.Room r : Hall.ROOMS)
			if (r.id == session.roomId)
				t.base = r.stake;
		for (int i = 0; i < 4; i++) {
			Frame f = new Frame(20);
			f.seat = 1;
			f.body[210] = (byte) (1 << i);
			f.putText(0, t.nickname(i), 32).putText(152, t.name(i), 16).putLong(80, t.coins(i));
			f.body[48] = (byte) (i % 2);
			f.putText(96, "1级", 16).putLong(128, (long) session.roomId << 16).putInt(218, (int) t.base);
			session.send(f);
		}
		for (int i = 1; i < 4; i++)
			session.send(t.readyFrame(i));
		Match.seated(session);
	}

	private String name(int i) {
		return i == 0 ? session.account.name : NAMES[i];
	}

	private String nickname(int i) {
		return i == 0 ? session.account.nickname : NICKNAMES[i];
	}

	private long coins(int i) {
		return i == 0 ? session.account.coins : 50000;
	}

	private Frame readyFrame(int i) {
		Frame f = new Frame(23);
		f.valueB = 1;
		return f.putText(0, name(i), 16);
	}

	/** The user is ready: all are, so the round starts with the deal and the call phase. */
	private void ready() throws IOException {
		for (int i = 0; i < 4; i++)
			session.send(readyFrame(i));
		Frame start = new Frame(16);
		start.valueB = 2;
		session.send(start);
		List<Integer> deck = new ArrayList<Integer>();
		for (int d = 0; d < 2; d++) {
			for (int rank = 3; rank <= 15; rank++)
				for (int suit = 1; suit <= 8; suit <<= 1)
					deck.add(rank << 8 | suit);
			deck.add(16 << 8);
			deck.add(17 << 8);
		}
		Collections.shuffle(deck);
		Frame deal = new Frame(1);
		deal.seat = 1;
		for (int i = 0; i < 4; i++) {
			hands.get(i).clear();
			for (int k = 0; k < 27; k++)
				hands.get(i).add(k << 24 | deck.get(i * 27 + k));
			points[i] = 0;
		}
		for (int k = 0; k < 27; k++)
			deal.putInt(4 * k, hands.get(0).get(k));
		session.send(deal);
		caller = partner = shouter = -1;
		asked = 0;
		mustCall = playing = false;
		ask(starter);
	}

	private void ask(int seat) throws IOException {
		turn = seat;
		Frame f = new Frame(2);
		f.seat = (byte) (1 << seat);
		f.valueA = mustCall ? 1 : 0;
		session.send(f);
		if (seat != 0)
			answer(seat, mustCall ? 1 : 0, mustCall ? once(hands.get(seat)) : 0);
	}

	/** The call phase: 0 pass, 1 call the card, 2 shout. */
	private void answer(int seat, int action, int card) throws IOException {
		Frame f = new Frame(3);
		f.seat = (byte) (1 << seat);
		f.valueA = action;
		f.valueB = card;
		session.send(f);
		if (action == 2) {
			shouter = seat;
		} else if (action == 1) {
			caller = seat;
			partner = holder(card & 0xFFFF, seat);
		} else if (!mustCall) {
			mustCall = ++asked == 4;
			ask(mustCall ? starter : (seat + 1) % 4);
			return;
		}
		playing = true;
		lead(seat, seat);
	}

	/** The highest card the stand-in player holds once. */
	private static int once(List<Integer> hand) {
		int best = 0;
		for (int c : hand) {
			int same = 0;
			for (int d : hand)
				same += (d & 0xFFFF) == (c & 0xFFFF) ? 1 : 0;
			if (same == 1 && rank(c) <= 15 && rank(c) > rank(best))
				best = c;
		}
		return best & 0xFFFF;
	}

	/** Another seat holding the card, else the caller himself. */
	private int holder(int card, int caller) {
		for (int i = 0; i < 4; i++)
			for (int c : hands.get(i))
				if (i != caller && (c & 0xFFFF) == card)
					return i;
		return caller;
	}

	/** The seat leads next (6, bet 1): at the start of the play, or when the actor's pass ends the trick. */
	private void lead(int seat, int actor) throws IOException {
		turn = seat;
		Frame f = new Frame(6);
		f.seat = (byte) (1 << actor);
		f.valueA = 1 << seat;
		f.valueB = 1;
		f.putShort(100, trick);
		session.send(f);
		points[seat] += trick;
		trick = passes = lastType = 0;
		lastPlayer = seat;
		bots();
	}

	private static int rank(int card) {
		return card >> 8 & 0xFF;
	}

	private static int worth(int card) {
		int r = rank(card);
		return r == 5 ? 5 : r == 10 || r == 13 ? 10 : 0;
	}

	/** The user's cards by the hand indexes of the play request. */
	private List<Integer> userCards(Frame f) {
		List<Integer> cards = new ArrayList<Integer>();
		for (int i = 0; i < f.body[1]; i++)
			for (int c : hands.get(0))
				if (c >>> 24 == f.body[4 + i])
					cards.add(c);
		return cards;
	}

	/** A play (cards, pattern type) or a pass (null) by the seat on turn. */
	private void act(int seat, List<Integer> cards, int type) throws IOException {
		int next = (seat + 1) % 4;
		Frame f = new Frame(6);
		f.seat = (byte) (1 << seat);
		f.body[239] = (byte) (1 << seat);
		if (cards == null) {
			if (++passes == 3) {
				lead(lastPlayer, seat);
				return;
			}
		} else {
			Collections.sort(cards, (a, b) -> rank(b) - rank(a));
			hands.get(seat).removeAll(cards);
			f.body[1] = (byte) cards.size();
			f.body[2] = (byte) type;
			for (int k = 0; k < cards.size(); k++) {
				f.putInt(4 + 4 * k, cards.get(k));
				trick += worth(cards.get(k));
			}
			lastPlayer = seat;
			lastType = type;
			lastRank = rank(cards.get(0));
			passes = 0;
			if (hands.get(seat).isEmpty()) {
				f.valueA = 1 << seat;
				f.valueB = 10;
				f.putShort(100, trick);
				session.send(f);
				points[seat] += trick;
				settle(seat);
				return;
			}
		}
		turn = next;
		f.valueA = 1 << next;
		f.putShort(100, trick);
		session.send(f);
		bots();
	}

	/** The stand-in players act while it is their turn. */
	private void bots() throws IOException {
		if (turn == 0 || !playing)
			return;
		List<Integer> hand = new ArrayList<Integer>(hands.get(turn));
		Collections.sort(hand, (a, b) -> rank(a) - rank(b));
		List<Integer> play = null;
		if (lastType == 0) {
			play = hand.subList(0, 1);
		} else if (lastType <= 2) {
			for (int i = 0; i + lastType <= hand.size() && play == null; i++)
				if (rank(hand.get(i)) > lastRank
						&& (lastType == 1 || rank(hand.get(i + 1)) == rank(hand.get(i)) && rank(hand.get(i)) <= 15))
					play = hand.subList(i, i + lastType);
		}
		act(turn, play == null ? null : new ArrayList<Integer>(play), play == null ? 0 : play.size());
	}

	/** The four settlements and the continue prompt, or the kick when the user is short of coins. */
	private void settle(int out) throws IOException {
		playing = false;
		turn = -1;
		List<Integer> side = new ArrayList<Integer>();
		if (shouter >= 0)
			side.add(shouter);
		else if (caller >= 0) {
			side.add(caller);
			if (partner != caller)
				side.add(partner);
		} else
			side.add(starter);
		int ours = 0;
		for (int i : side)
			ours += points[i];
		boolean won = ours * 2 > sum() || ours * 2 == sum() && side.contains(out);
		long stake = base * (shouter >= 0 ? 4 : side.size() == 1 ? 3 : 1);
		for (int i = 0; i < 4; i++) {
			boolean in = side.contains(i);
			long change = (in == won ? 1 : -1) * stake * (in && side.size() == 1 ? 3 : 1);
			int rank = 1;
			for (int j = 0; j < 4; j++)
				if (hands.get(j).size() < hands.get(i).size() || hands.get(j).size() == hands.get(i).size() && j < i)
					rank++;
			Frame f = new Frame(9);
			f.seat = (byte) (1 << i);
			f.valueA = (int) base;
			for (int k = 0; k < hands.get(i).size(); k++)
				f.putInt(4 + 4 * k, hands.get(i).get(k));
			f.body[112] = (byte) rank;
			f.body[113] = f.body[122] = (byte) (change > 0 ? 1 : 0);
			f.putLong(114, Math.abs(change)).putLong(123, Math.abs(change)).putLong(149, Math.abs(change));
			f.body[132] = (byte) (shouter == i ? 1 : 0);
			f.body[133] = (byte) (partner >= 0 ? 1 << partner : 0);
			f.body[134] = (byte) (caller >= 0 ? 1 << caller : 0);
			f.body[135] = (byte) (points[i] >> 8);
			f.body[136] = (byte) points[i];
			f.body[137] = (byte) (change >> 8);
			f.body[138] = (byte) change;
			session.send(f);
			if (i == 0)
				session.account.coins += change;
			Match.settled(session, nickname(i), change);
		}
		starter = (starter + 1) % 4;
		Frame f = new Frame(16);
		if (session.account.coins < 10 * base) {
			f.seat = 0xE;
			f.valueB = 3;
		} else {
			f.seat = 0xF;
			f.putInt(0, 1);
		}
		session.send(f);
	}

	private int sum() {
		return points[0] + points[1] + points[2] + points[3];
	}
}
