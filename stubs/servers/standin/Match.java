/*
 * Stand-in game server (not the real one): the match, the cigarettes and the prizes at the table.
 * One match (ID) runs in rounds: a round opens for sign-up with the three stand-in players in it,
 * starts at its time (or when begin() is called) and ends DURATION later (or at end()), paying the
 * prizes of PRIZES by rank (91 to the user, 92 for a stand-in player at the table); then the next
 * round opens. Ranks go by score, the coins won at the table during the round, then by sign-up.
 * Times are the clock's seconds in Beijing time, those of the big-prize list plain epoch seconds
 * (the client shows the former as GMT, the latter as GMT+8). The catalogue (CATALOGUE, XML) lists the match,
 * the cigarette (goods 3, PRICE coins) and the bet limit per room. A cigarette bet (93 type 3, at
 * most the room's limit and the cigarettes owned) is spent when the hand is settled; a won hand
 * draws once per cigarette: a small prize, a second prize or, at times, the pool, which every
 * spent cigarette fills. Big prizes go to the big-prize list (94).
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class Match {
	static final int ID = 101;
	static final String NAME = "每日赛";
	/** A round's length, and the sign-up time before it, in seconds. */
	static final int DURATION = 20 * 60, LEAD = 10 * 60;
	/** Seconds before the start within which the client signs up by itself (90). */
	static final int AUTO_SIGN_UP = 60;
	/** Prize tiers "first[-last];g:coins", as the catalogue's pz lists them. */
	static final String PRIZES = "1;g:5000|2-3;g:2000|4-10;g:500";
	/** Coins a cigarette costs, cigarettes a new account owns. */
	static final int PRICE = 200, START_CIGARETTES = 10;
	/** Most cigarettes bet on a hand: in room 1, and in the other rooms. */
	static final int LIMIT_ROOM1 = 99, LIMIT = 499;
	/** The pool after it has been won. */
	static final long POOL = 1000000;
	static final String CATALOGUE = "/match/matchinfo.php";

	/** One in the round: a stand-in player has no account. */
	static class Entrant {
		final String name, nickname;
		final Accounts.Account account;
		long score;

		Entrant(String name, String nickname, Accounts.Account account) {
			this.name = name;
			this.nickname = nickname;
			this.account = account;
		}
	}

	/** A big prize won in a draw, under its key in the big-prize list. */
	static class BigPrize {
		final int key, bet;
		final long time, coins;
		final String nickname, prize;

		BigPrize(int key, String nickname, String prize, long coins, int bet) {
			this.key = key;
			this.time = System.currentTimeMillis() / 1000;
			this.nickname = nickname;
			this.prize = prize;
			this.coins = coins;
			this.bet = bet;
		}
	}

	/** The round: its start, whether it runs, who signed up (in order). */
	static long start;
	static boolean running;
	static final List<Entrant> entrants = new ArrayList<Entrant>();
	static long pool = POOL;
	static final List<BigPrize> bigPrizes = new ArrayList<BigPrize>();
	/** Cigarettes by account name. */
	private static final Map<String, Integer> cigarettes = new ConcurrentHashMap<String, Integer>();
	private static final Random random = new Random();
	private static Timer timer;

	static synchronized void register() {
		GameServer.on(72, (s, f) -> signUp(s, f.getInt(0)));
		GameServer.on(73, (s, f) -> leave(s, f.getInt(0)));
		GameServer.on(79, (s, f) -> ranking(s));
		GameServer.on(81, (s, f) -> s.send(new Frame(81).putInt(0, (int) clock())));
		GameServer.on(93, (s, f) -> cigarettes(s, f.body[0], f.getInt(5)));
		GameServer.on(94, (s, f) -> bigPrizes(s, f.getInt(0)));
		GameServer.on(95, (s, f) -> s.send(notice(1, String.valueOf(pool))));
		WebServer.on(CATALOGUE, p -> "<root><matchinfo n=\"1\"><m1 id=\"" + ID + "\" na=\"" + NAME
				+ "\" ex=\"g:0\" utl=\"4\" ut=\"100\" rm=\"\" mtype=\"1\" des=\"每日一赛,按本轮牌局赢得的金币排名\""
				+ " rl=\"积分为比赛期间牌局赢得的金币,同分按报名先后\" pz=\"" + PRIZES + "\"/></matchinfo>"
				+ "<room_chip><roomchipnum1 id=\"other\" num=\"" + LIMIT + "\"/><roomchipnum2 id=\"1\" num=\""
				+ LIMIT_ROOM1 + "\"/></room_chip><item n=\"1\"><g1 id=\"3\" na=\"香烟\" un=\"支\" price=\"" + PRICE
				+ "\" pricenorth=\"" + PRICE + "\" des=\"下注抽奖用\"/></item></root>");
		if (start == 0)
			open();
		if (timer == null) {
			timer = new Timer("stand-in match", true);
			timer.schedule(new TimerTask() {
				public void run() {
					try {
						tick();
					} catch (IOException e) {
						// a link closed meanwhile
					}
				}
			}, 1000, 1000);
		}
	}

	/** The round begins at its start and ends DURATION later. */
	private static synchronized void tick() throws IOException {
		if (!running && clock() >= start)
			begin();
		else if (running && clock() >= start + DURATION)
			end();
	}

	/** Seconds since the epoch, in Beijing time (the client shows them as GMT). */
	public static long clock() {
		return System.currentTimeMillis() / 1000 + 8 * 3600;
	}

	/**
	 * A new round, 10 to 20 minutes after now or after the last round's end, with the stand-in
	 * players signed up.
	 */
	public static synchronized void open() {
		start = (Math.max(clock(), start + DURATION) / LEAD + 2) * LEAD;
		running = false;
		entrants.clear();
		for (int i = 1; i < 4; i++)
			entrants.add(new Entrant(Table.NAMES[i], Table.NICKNAMES[i], null));
	}

	/**
	 * What the client at a table waits for: the catalogue's address, the time, the match, the
	 * user's sign-up and the count, the cigarettes owned, the auto sign-up threshold.
	 */
	static synchronized void seated(GameServer.Session s) throws IOException {
		s.send(new Frame(80).putText(32, "http://func.game.example" + CATALOGUE, 200));
		s.send(new Frame(81).putInt(0, (int) clock()));
		Frame current = new Frame(82);
		current.body[0] = 1;
		s.send(current.putInt(1, ID).putInt(5, (int) start).putInt(9, DURATION).putShort(13, 1));
		Frame mine = new Frame(74);
		if (entrant(s.account) != null) {
			mine.putInt(1, ID).putInt(5, (int) start);
			mine.body[0] = 1;
			mine.body[9] = (byte) (running ? 2 : 0);
		}
		s.send(mine);
		s.send(new Frame(87).putInt(0, ID).putInt(4, (int) start).putShort(8, entrants.size()));
		Frame goods = new Frame(85);
		goods.body[0] = 1;
		s.send(goods.putShort(1, 3).putInt(3, owned(s.account)));
		s.send(new Frame(90).putInt(0, AUTO_SIGN_UP));
	}

	private static Entrant entrant(Accounts.Account a) {
		for (Entrant e : entrants)
			if (e.account == a)
				return e;
		return null;
	}

	static int owned(Accounts.Account a) {
		return cigarettes.computeIfAbsent(a.name, n -> START_CIGARETTES);
	}

	/** Sends the frame to every session at a table. */
	private static void toTables(Frame f) throws IOException {
		for (GameServer.Session s : GameServer.sessions())
			if (s.state.get("table") != null)
				s.send(f);
	}

	/** 72 answers the sign-up with the count; the other tables get the count (87). */
	static synchronized void signUp(GameServer.Session s, int id) throws IOException {
		if (id != ID || running) {
			reply73(s, 0, running ? "比赛已经开始,请等待下一场报名" : "没有这场比赛");
			return;
		}
		if (entrant(s.account) == null)
			entrants.add(new Entrant(s.account.name, s.account.nickname, s.account));
		Frame reply = new Frame(72).putInt(0, ID).putInt(4, (int) start).putShort(9, entrants.size());
		reply.body[8] = 1;
		s.send(reply.putText(15, "报名成功,请准时参加比赛", 100));
		Frame count = new Frame(87).putInt(0, ID).putInt(4, (int) start).putShort(8, entrants.size());
		for (GameServer.Session other : GameServer.sessions())
			if (other != s && other.state.get("table") != null)
				other.send(count);
	}

	static synchronized void leave(GameServer.Session s, int id) throws IOException {
		Entrant e = entrant(s.account);
		if (id != ID || e == null || running) {
			reply73(s, 0, "取消报名失败");
			return;
		}
		entrants.remove(e);
		reply73(s, 1, "您已取消报名");
	}

	/** 73: [8] 1 when the user left the round; 0 refuses, with the reason shown in the chat. */
	private static void reply73(GameServer.Session s, int ok, String text) throws IOException {
		Frame f = new Frame(73).putInt(0, ID).putText(9, text, 100);
		f.body[8] = (byte) ok;
		s.send(f);
	}

	/** The entrants, best first. */
	private static List<Entrant> ranked() {
		List<Entrant> r = new ArrayList<Entrant>(entrants);
		r.sort((a, b) -> Long.compare(b.score, a.score));
		return r;
	}

	/** 79: the first six of the ranking (as many as a frame holds). */
	static synchronized void ranking(GameServer.Session s) throws IOException {
		List<Entrant> r = ranked();
		int n = Math.min(6, r.size());
		Frame f = new Frame(79).putInt(0, ID).putInt(4, (int) start).putShort(8, 1).putShort(10, n);
		for (int i = 0; i < n; i++)
			f.putText(12 + 36 * i, r.get(i).nickname, 31).putInt(44 + 36 * i, (int) r.get(i).score);
		s.send(f);
	}

	/** The round starts (75 state 1). */
	public static synchronized void begin() throws IOException {
		if (running)
			return;
		running = true;
		toTables(state(1, "比赛开始了,祝您好运!"));
	}

	private static Frame state(int state, String text) {
		Frame f = new Frame(75).putInt(0, ID).putInt(4, (int) start).putText(9, text, 100);
		f.body[8] = (byte) state;
		return f;
	}

	/**
	 * The round ends (75 state 2), the next one is announced (83, 87), the champion and his prize
	 * (89); each entrant with a coin prize gets it.
	 */
	public static synchronized void end() throws IOException {
		if (!running)
			return;
		long finished = start;
		List<Entrant> r = ranked();
		toTables(state(2, "本轮比赛结束,请查看比赛结果"));
		open();
		toTables(new Frame(83).putInt(0, ID).putInt(4, (int) start).putInt(8, DURATION));
		toTables(new Frame(87).putInt(0, ID).putInt(4, (int) start).putShort(8, entrants.size()));
		toTables(new Frame(89).putInt(0, ID).putInt(4, (int) finished).putText(8, r.get(0).nickname, 20)
				.putText(40, prize(1) + "金币", 100));
		for (int rank = 1; rank <= r.size(); rank++) {
			Entrant e = r.get(rank - 1);
			long coins = prize(rank);
			if (coins == 0)
				continue;
			if (e.account != null) {
				synchronized (e.account) {
					e.account.coins += coins;
				}
				for (GameServer.Session s : GameServer.sessions())
					if (s.account == e.account && s.state.get("table") != null)
						s.send(coins(91, coins, "恭喜您在" + NAME + "中获得第" + rank + "名,奖励%d金币"));
			} else {
				toTables(coins(92, coins, e.name));
			}
		}
	}

	/** The coins of the tier the rank falls in, 0 outside all. */
	static long prize(int rank) {
		for (String tier : PRIZES.split("[|]")) {
			String[] p = tier.split(";");
			String[] ranks = p[0].split("-");
			if (rank >= Integer.parseInt(ranks[0]) && rank <= Integer.parseInt(ranks[ranks.length - 1]))
				return Long.parseLong(p[1].substring(2));
		}
		return 0;
	}

	/** 91 (tip) or 92 (login name) for a coin change. */
	private static Frame coins(int cmd, long amount, String text) {
		Frame f = new Frame(cmd).putLong(1, Math.abs(amount)).putText(9, text, cmd == 92 ? 16 : 100);
		f.body[0] = (byte) (amount < 0 ? 1 : 0);
		return f;
	}

	/** 95 of the type with its text (from 3 for types 7 and 8). */
	private static Frame notice(int type, String text) {
		return new Frame(95).putShort(0, type).putText(type == 7 || type == 8 ? 3 : 2, text, 200);
	}

	/** 93: action 2 buys count cigarettes (86 the new count, 91 the coins); 3 bets them on the next hand. */
	static synchronized void cigarettes(GameServer.Session s, int action, int count) throws IOException {
		Accounts.Account a = s.account;
		int owned = owned(a);
		if (action == 2) {
			long cost = (long) count * PRICE;
			synchronized (a) {
				if (count < 1 || cost > a.coins) {
					s.send(notice(2, "金币不够,购买香烟失败"));
					return;
				}
				a.coins -= cost;
			}
			cigarettes.put(a.name, owned + count);
			s.send(new Frame(86).putShort(0, 3).putInt(2, owned + count));
			s.send(coins(91, -cost, "您购买了" + count + "根香烟,花费%d金币"));
		} else if (action == 3) {
			int limit = s.roomId == 1 ? LIMIT_ROOM1 : LIMIT;
			if (count > limit)
				s.send(notice(2, "下注超过本房间每局" + limit + "根香烟的上限"));
			else if (count > owned)
				s.send(notice(2, "香烟不足,下注失败"));
			else if (count > 0)
				s.state.put("bet", count);
		}
	}

	/**
	 * A seat's hand is settled: an entrant's score takes the change while the round runs; the
	 * user's bet is spent into the pool, and a won hand draws once per cigarette.
	 */
	static synchronized void settled(GameServer.Session s, String nickname, long change) throws IOException {
		for (Entrant e : entrants)
			if (running && e.nickname.equals(nickname))
				e.score += change;
		Integer bet = nickname.equals(s.account.nickname) ? (Integer) s.state.remove("bet") : null;
		if (bet == null || bet > owned(s.account))
			return;
		cigarettes.put(s.account.name, owned(s.account) - bet);
		s.send(new Frame(86).putShort(0, 3).putInt(2, owned(s.account)));
		pool += (long) bet * PRICE;
		long won = 0;
		for (int i = 0; change > 0 && i < bet; i++) {
			int draw = random.nextInt(100);
			long prize = draw == 0 ? pool : draw < 10 ? 10 * PRICE : PRICE / 2;
			if (draw < 10)
				bigPrizes.add(new BigPrize(bigPrizes.size() + 1, s.account.nickname, draw == 0 ? "一等奖" : "二等奖",
						prize, bet));
			if (draw == 0) {
				toTables(notice(6, "XX" + pool + "XX恭喜" + s.account.nickname + "抽中一等奖,赢得奖池" + pool + "金币!"));
				pool = POOL;
			}
			won += prize;
		}
		toTables(notice(1, String.valueOf(pool)));
		if (won > 0) {
			synchronized (s.account) {
				s.account.coins += won;
			}
			s.send(coins(91, won, "恭喜您抽奖获得%d金币"));
			s.send(notice(7, "0;" + won + ";0;0"));
		}
	}

	/**
	 * 94 (version 4): the big prizes after the key given, newest first, as many as the frame holds;
	 * a record is key, prize, time, nickname, cigarettes bet, coins, goods and a seat byte.
	 */
	static synchronized void bigPrizes(GameServer.Session s, int after) throws IOException {
		Frame f = new Frame(94);
		f.body[0] = 4;
		int at = 3, n = 0;
		for (int i = bigPrizes.size() - 1; i >= 0 && n < 4 && bigPrizes.get(i).key > after; i--, n++) {
			BigPrize p = bigPrizes.get(i);
			f.putInt(at, p.key).putText(at + 4, p.prize, 15).putInt(at + 20, (int) p.time).putText(at + 24, p.nickname, 23)
					.putShort(at + 48, p.bet).putInt(at + 50, (int) p.coins);
			// no goods; the seat byte marks a first prize (0) from the others (255)
			f.body[at + 55] = (byte) ("一等奖".equals(p.prize) ? 0 : 255);
			at += 56;
		}
		f.body[2] = (byte) n;
		s.send(f);
	}
}
