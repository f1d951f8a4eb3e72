/*
 * Stand-in for the game's account database (not the real one), shared by the stand-in web and
 * socket servers: the accounts registered through them, kept in memory for one run.
 */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class Accounts {
	public static class Account {
		public final int uid;
		public final String name;
		/** md5(md5(password)) in lowercase hex, as the client sends it at login. */
		public String passwordHash;
		public String nickname;
		public long coins = 50000;

		Account(int uid, String name, String password, String nickname) {
			this.uid = uid;
			this.name = name;
			this.passwordHash = md5(md5(password));
			this.nickname = nickname;
		}
	}

	private static final Map<String, Account> byName = new LinkedHashMap<String, Account>();
	private static int nextUid = 1001;

	public static synchronized Account find(String name) {
		return byName.get(name);
	}

	public static synchronized Account findNickname(String nickname) {
		for (Account a : byName.values())
			if (a.nickname.equals(nickname))
				return a;
		return null;
	}

	/** Adds the account, or returns null when the name is taken. */
	public static synchronized Account add(String name, String password, String nickname) {
		if (byName.containsKey(name))
			return null;
		Account a = new Account(nextUid++, name, password, nickname);
		byName.put(name, a);
		return a;
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
