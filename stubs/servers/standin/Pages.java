/*
 * Stand-in web server (not the real one): the account pages (version, notice, update download,
 * name checks, random nickname, account change, SMS code, register, guest, sign-in, feedback).
 * Accounts are kept in Accounts, where the socket login finds them. The register and guest fields
 * are DES-encrypted with the app's own cipher and keys (app.crypto.DesCipher).
 */
package standin;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.DesCipher;

public class Pages {
	/** The version line "latest min notes"; tests set others. */
	public static volatile String version = "3.5 3.0 none";
	/** The announcement; "0" means none. */
	public static volatile String notice = "欢迎来到牌桌,每日登录可领取签到奖励!";
	/** Feedback received, as "<account>|<phone>|<content>". */
	public static final List<String> feedback = new CopyOnWriteArrayList<String>();

	private static final Random random = new Random();
	/** SMS codes sent, by phone number. */
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Days signed in, by account name. */
	private static final Map<String, Integer> signed = new ConcurrentHashMap<String, Integer>();
	private static int guests = 0;

	static void register() {
		WebServer.on("/update/version.php", p -> version);
		WebServer.on("/notice/notice.php", p -> notice);
		// the update's download: a few bytes of placeholder, no real package
		WebServer.on("/down/game.apk", p -> "stand-in update package");
		// type 1 checks a login name, type 2 a nickname: 1 free, 0 taken
		WebServer.on("/reg/mobile_checkuser.php", p -> {
			String name = p.get("uname");
			boolean taken = "2".equals(p.get("type")) ? Accounts.findNickname(name) != null
					: Accounts.find(name) != null;
			return taken ? "0" : "1";
		});
		// type 1: the account's new password and nickname, given its old password hash: 1 done,
		// 0 refused; type 2: a free random nickname as "3|<nickname>"
		WebServer.on("/reg/mobile_modify_recv_android.php", p -> {
			if ("1".equals(p.get("type")))
				return modify(p);
			if (!"2".equals(p.get("type")))
				return null;
			String nickname;
			do {
				nickname = "大师" + (100 + random.nextInt(900));
			} while (Accounts.findNickname(nickname) != null);
			return "3|" + nickname;
		});
		// the code the client compares with the first two characters the user types
		WebServer.on("/reg/mobile_sendmsg_2f.php", p -> {
			String tel = p.get("tel");
			if (tel == null || !tel.matches("\\d{11}"))
				return "3";
			String code = String.valueOf(10 + random.nextInt(90));
			codes.put(tel, code);
			return code;
		});
		WebServer.on("/reg/mobile_zmreg.php", p -> {
			String code = codes.get(p.get("tel"));
			if (code == null || p.get("code") == null || !p.get("code").startsWith(code))
				return "3";
			String name = DesCipher.decrypt(p.get("userid"), DesCipher.REGISTER_KEY);
			String nickname = DesCipher.decrypt(p.get("username"), DesCipher.REGISTER_KEY);
			String password = DesCipher.decrypt(p.get("userpwd"), DesCipher.REGISTER_KEY);
			if (name == null || nickname == null || password == null || Accounts.findNickname(nickname) != null
					|| Accounts.add(name, password, nickname) == null)
				return "2";
			codes.remove(p.get("tel"));
			return "1|注册成功";
		});
		// a new guest account, name and password encrypted for the client
		WebServer.on("/reg/senduser_new.php", p -> {
			int n;
			synchronized (Pages.class) {
				n = ++guests;
			}
			String name = "guest" + System.currentTimeMillis() % 100000 + n;
			String password = String.valueOf(100000 + random.nextInt(900000));
			if (Accounts.add(name, password, "游客" + name.substring(5)) == null)
				return "0";
			return "1|" + DesCipher.encryptString(name, DesCipher.RESPONSE_KEY) + "|"
					+ DesCipher.encryptString(password, DesCipher.RESPONSE_KEY);
		});
		// sorn=1 signs today in (day 1 of this run) and grants it: "<days>1|<award>", 500 a day
		WebServer.on("/signin/signday.php", p -> {
			String uid = p.get("uid");
			if (uid == null || Accounts.find(uid) == null)
				return "x";
			int days = signed.computeIfAbsent(uid, k -> 1);
			return days + "1|" + days * 500;
		});
		// 1 received; "0|<reason>" refused
		WebServer.on("/feedback/feedback.php", p -> {
			String content = p.get("cont") == null ? "" : p.get("cont").trim();
			if (Accounts.find(p.get("uid")) == null)
				return "0|用户不存在";
			if (content.isEmpty())
				return "0|反馈内容为空";
			feedback.add(p.get("uid") + "|" + p.get("tel") + "|" + content);
			return "1";
		});
	}

	private static String modify(Map<String, String> p) {
		String password = p.get("newdata");
		String nickname = p.get("newdata3") == null ? "" : p.get("newdata3").trim();
		synchronized (Accounts.class) {
			Accounts.Account a = Accounts.find(p.get("uname"));
			Accounts.Account other = Accounts.findNickname(nickname);
			if (a == null || !a.passwordHash.equals(p.get("pwd")) || password == null || password.isEmpty()
					|| !password.equals(p.get("newdata2")) || nickname.isEmpty() || other != null && other != a)
				return "0";
			a.passwordHash = Accounts.md5(Accounts.md5(password));
			a.nickname = nickname;
			return "1";
		}
	}

	/** The SMS code last sent to this phone, as the phone would show it. */
	public static String smsCode(String tel) {
		return codes.get(tel);
	}
}
