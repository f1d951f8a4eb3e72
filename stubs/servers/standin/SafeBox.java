/*
 * Stand-in game server (not the real one): the safe box and the coins of a purchase.
 * 850: valueA the operation (1 open, 2 withdraw, 3 deposit, 4 change password), body [0..31] the
 * password hash, [32..63] the new one, [64..71] the amount (long); the answer is 850 with valueA
 * the operation and valueB 1, or valueB 2 and the reason as text. 849 (valueA uid) answers 849 pot 1
 * with the coins and 849 pot 5 with the box's money and [8] = 1 once it is open. 854 (valueA uid)
 * answers 854 pot 1 with the coins of the purchases the billing stand-in reports paid, and nothing
 * while there are none (the billing stand-in reports none outside tests). 0x0364, sent after each
 * box result, answers 849 pot 4 with the session's token as valueB, which refreshes the hall's coins.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


public class SafeBox {
	/** Coins that must stay in hand after a deposit. */
	static final long KEEP = 10000;
	/** Coins a yuan buys. */
	static final long COINS_PER_YUAN = 10000;

	static class Box {
		/** The password hash; null until the box is opened. */
		String password;
		long money;
	}

	/** Yuan the carrier reported paid, by user name, until the 854 poll credits them. */
	public static final Map<String, Integer> charged = new ConcurrentHashMap<String, Integer>();

	/** Safe boxes by account name. */
	private static final Map<String, Box> boxes = new ConcurrentHashMap<String, Box>();

	static void register() {
		GameServer.on(850, SafeBox::request);
		GameServer.on(849, (s, f) -> {
			if (s.account != null)
				sendCoins(s);
		});
		GameServer.on(0x0364, (s, f) -> {
			Frame reply = new Frame(849);
			reply.valueA = 4;
			reply.valueB = s.token;
			s.send(reply);
		});
		GameServer.on(854, (s, f) -> {
			Integer yuan = s.account == null ? null : charged.remove(s.account.name);
			if (yuan != null) {
				long coins = yuan * COINS_PER_YUAN;
				synchronized (s.account) {
					s.account.coins += coins;
				}
				Frame reply = new Frame(854);
				reply.valueA = 1;
				s.send(reply.putLong(0, coins));
			}
		});
	}

	public static void request(GameServer.Session s, Frame f) throws IOException {
		String error = null;
		Accounts.Account a = s.account;
		if (a == null) {
			error = "请先登录";
		} else {
			Box box = boxes.computeIfAbsent(a.name, n -> new Box());
			String password = f.getText(0, 32, StandardCharsets.US_ASCII);
			long amount = f.getLong(64);
			synchronized (a) {
				if (f.valueA == 1) {
					if (box.password != null)
						error = "保险柜已经开通";
					else if (password.isEmpty())
						error = "请设置密码";
					else
						box.password = password;
				} else if (box.password == null) {
					error = "您还没有开通保险柜,请先开通!";
				} else if (f.valueA == 2) {
					if (!box.password.equals(password))
						error = "密码错误";
					else if (amount < 1 || amount > box.money)
						error = "取款金额超出保险柜存款";
					else {
						box.money -= amount;
						a.coins += amount;
					}
				} else if (f.valueA == 3) {
					if (amount < 1 || amount > a.coins - KEEP)
						error = "存款金额已超出允许的额度(现金须留至少1万)";
					else {
						a.coins -= amount;
						box.money += amount;
					}
				} else if (f.valueA == 4) {
					if (!box.password.equals(password))
						error = "原密码错误";
					else
						box.password = f.getText(32, 32, StandardCharsets.US_ASCII);
				} else {
					error = "未知的操作";
				}
			}
		}
		Frame reply = new Frame(850);
		reply.valueA = f.valueA;
		reply.valueB = error == null ? 1 : 2;
		if (error != null)
			reply.putText(0, error, 99);
		s.send(reply);
	}

	/** 849 pot 1: the coins in hand; 849 pot 5: the box's money, [8] 1 when it is open. */
	static void sendCoins(GameServer.Session s) throws IOException {
		Box box = boxes.get(s.account.name);
		Frame coins = new Frame(849);
		coins.valueA = 1;
		s.send(coins.putLong(0, s.account.coins));
		Frame safe = new Frame(849);
		safe.valueA = 5;
		safe.putLong(0, box == null ? 0 : box.money);
		safe.body[8] = (byte) (box != null && box.password != null ? 1 : 0);
		s.send(safe);
	}
}
