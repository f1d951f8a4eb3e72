/*
 * Stand-in game server (not the real one): the hall's commands. Login (833) checks the name and
 * md5(md5(password)) against Accounts; the room list (856 → 836) comes from ROOMS, one of which is
 * full; entering a room (857 → 838) seats the user at a Table; heartbeat (839) is echoed;
 * reconnect (864 → 837) takes back a login's token; logout (834) ends the session. An account
 * logging in with fewer than RELIEF_BELOW coins gets the relief (849 with bet 1). notice() pushes
 * a server notice (840) to every logged-in session, message() a server message (855) to one
 * account; drop() cuts an account's link, as a network fault would.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Hall {
	/** The game id the client sends and expects in the room list. */
	static final int GAME = 46;
	/** Coins below which a login gets the relief, and the relief's coins. */
	static final long RELIEF_BELOW = 1000;
	static final long RELIEF = 5000;

	/** A room of the list: a full one (players at its limit) refuses entry. */
	static class Room {
		final int id;
		final String title;
		final int players;
		final int limit;
		final int stake;

		Room(int id, String title, int players, int limit, int stake) {
			this.id = id;
			this.title = title;
			this.players = players;
			this.limit = limit;
			this.stake = stake;
		}
	}

	static final Room[] ROOMS = {
			new Room(1, "新手场", 12, 200, 100),
			new Room(2, "初级场", 36, 200, 500),
			new Room(3, "高级场", 100, 100, 2000),
	};

	/** Logged-in accounts by their token, for reconnects. */
	private static final Map<Integer, Accounts.Account> tokens =
			new ConcurrentHashMap<Integer, Accounts.Account>();
	private static int nextToken = 7;

	static void register() {
		GameServer.on(833, Hall::login);
		GameServer.on(856, Hall::rooms);
		GameServer.on(857, Hall::enter);
		GameServer.on(839, (s, f) -> {
			s.state.merge("heartbeats", 1, (a, b) -> (Integer) a + 1);
			s.send(new Frame(839));
		});
		GameServer.on(864, Hall::reconnect);
		GameServer.on(834, (s, f) -> {
			tokens.remove(s.token);
			s.account = null;
			s.close();
		});
	}

	/** Body: name at 0 (16 bytes), password hash at 16 (32 bytes). */
	static void login(GameServer.Session s, Frame f) throws IOException {
		String name = f.getText(0, 16, StandardCharsets.UTF_8);
		String hash = f.getText(16, 32, StandardCharsets.US_ASCII);
		Accounts.Account a = Accounts.find(name);
		Frame reply = new Frame(833);
		if (a == null || !a.passwordHash.equals(hash)) {
			reply.valueA = 2;
			reply.putText(0, a == null ? "用户名不存在" : "密码错误", 64);
		} else {
			synchronized (Hall.class) {
				s.token = nextToken++;
			}
			s.account = a;
			tokens.put(s.token, a);
			reply.valueA = 1;
			reply.valueB = a.uid;
			reply.putInt(0, s.token).putText(32, a.nickname, 31).putLong(64, a.coins);
		}
		s.send(reply);
		if (reply.valueA == 1 && a.coins < RELIEF_BELOW) {
			Frame coins = new Frame(849);
			coins.valueA = 1;
			coins.valueB = 1;
			synchronized (a) {
				a.coins += RELIEF;
				coins.putLong(0, a.coins);
			}
			s.send(coins);
		}
	}

	/** Up to 8 rooms of 28 bytes a frame; valueC 0 marks the last frame. */
	static void rooms(GameServer.Session s, Frame f) throws IOException {
		for (int first = 0; first < ROOMS.length; first += 8) {
			Frame reply = new Frame(836);
			int n = Math.min(8, ROOMS.length - first);
			reply.valueA = n;
			reply.valueB = GAME;
			reply.valueC = first + n < ROOMS.length ? 1 : 0;
			for (int i = 0; i < n; i++) {
				Room r = ROOMS[first + i];
				reply.putText(i * 28, r.title, 15).putInt(i * 28 + 16, r.id).putInt(i * 28 + 20, r.players)
						.putInt(i * 28 + 24, r.stake);
			}
			s.send(reply);
		}
	}

	/** valueA: the room's id. */
	static void enter(GameServer.Session s, Frame f) throws IOException {
		Room room = null;
		for (Room r : ROOMS)
			if (r.id == f.valueA)
				room = r;
		Frame reply = new Frame(838);
		if (s.account == null || room == null || room.players >= room.limit) {
			reply.valueA = 2;
			reply.putText(0, s.account == null ? "请先登录" : "房间已满,请选择其他房间", 64);
			s.send(reply);
			return;
		}
		s.roomId = room.id;
		reply.valueA = 1;
		s.send(reply);
		Table.seat(s);
	}

	/** valueA: uid; body: token at 0. */
	static void reconnect(GameServer.Session s, Frame f) throws IOException {
		Accounts.Account a = tokens.get(f.getInt(0));
		Frame reply = new Frame(837);
		if (a == null || a.uid != f.valueA) {
			reply.valueA = 2;
			reply.putText(0, "登录已失效", 64);
		} else {
			s.account = a;
			s.token = f.getInt(0);
			reply.valueA = 1;
			reply.valueB = a.uid;
			reply.putInt(0, s.token).putShort(4, s.lastIndex);
		}
		s.send(reply);
	}

	/** Pushes a server notice (840) to every logged-in session. */
	public static void notice(String text) throws IOException {
		for (GameServer.Session s : GameServer.sessions())
			if (s.account != null)
				s.send(new Frame(840).putText(0, text, 99));
	}

	/** Pushes a server message (855) to the account's sessions. */
	public static void message(String name, String text) throws IOException {
		for (GameServer.Session s : GameServer.sessions())
			if (s.account != null && s.account.name.equals(name))
				s.send(new Frame(855).putText(0, text, 98));
	}

	/** Closes the account's links; expired also forgets their tokens, so a reconnect is refused. */
	public static void drop(String name, boolean expired) {
		for (GameServer.Session s : GameServer.sessions())
			if (s.account != null && s.account.name.equals(name)) {
				if (expired)
					tokens.remove(s.token);
				s.close();
			}
	}
}
