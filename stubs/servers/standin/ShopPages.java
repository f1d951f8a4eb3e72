/*
 * Stand-in web server (not the real one): the shop's, the card pay's and the exchange's pages.
 * Orders (19pay card, Alipay coins and member, WeChat) are handed out to known accounts, but no
 * payment ever reaches this stand-in: every order stays unpaid and every card is refused. The
 * exchange keeps each account's jade and phone cards, and spends them on the goods the client
 * lists (costs in GOODS).
 */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopPages {
	/** Jade an account starts with. */
	static final int START_JADE = 100000;
	/** Exchange goods: id, jade, phone cards. */
	static final int[][] GOODS = { { 1, 20000, 0 }, { 2, 40000, 0 }, { 3, 60000, 0 }, { 4, 20000, 0 },
			{ 5, 30000, 0 }, { 7, 60000, 0 }, { 8, 276000, 0 }, { 9, 476000, 0 }, { 10, 7376000, 0 },
			{ 11, 138000, 0 }, { 12, 118000, 0 }, { 13, 94000, 0 }, { 14, 178000, 0 }, { 15, 918000, 0 },
			{ 16, 578000, 0 }, { 18, 200, 1 }, { 23, 6000000, 0 }, { 24, 2000000, 0 }, { 25, 100000, 0 },
			{ 26, 276000, 0 } };

	/** Jade and phone cards by account name. */
	private static final Map<String, int[]> wallets = new ConcurrentHashMap<String, int[]>();
	/** Orders handed out: order id → account name. */
	private static final Map<String, String> orders = new ConcurrentHashMap<String, String>();
	private static int nextOrder = 1;

	static void register() {
		WebServer.on("/duihuan/userinfo.php", p -> {
			int[] w = wallet(p.get("uid"));
			return w == null ? "0|用户不存在" : "1|" + w[0] + "|" + w[1];
		});
		WebServer.on("/duihuan/duihuaninfo.php", ShopPages::exchange);
		// action 1 orders a card payment of money yuan; action 2 asks whether the order was paid:
		// "1", as no payment reaches this stand-in
		WebServer.on("/19pay/getorder.php", p -> "2".equals(p.get("action")) ? "1" : order("19", p));
		// the card gateway takes the cards for an order; no card is ever accepted
		WebServer.on("/pgworder/orderdirect.do", p -> orders.containsKey(String.valueOf(p.get("order_id")))
				? "errcode=CARD_INVALID" : "errcode=ORDER_NOT_FOUND");
		// Shenzhouxing card: "code|text", 0 paid, 1 refused
		WebServer.on("/androidinterface/dopostdata.php", p -> Accounts.find(String.valueOf(p.get("userid"))) == null
				? "1|用户不存在" : "1|充值卡验证失败,请核对卡号和密码后重试");
		WebServer.on("/alipay_newpay/getorder.php", p -> order("AP", p));
		WebServer.on("/alipay_member_newpay/getorder.php", p -> order("AM", p));
		WebServer.on("/gateway/mbphonepay/mbphonepay.asp", ShopPages::wechatOrder);
	}

	/** The account's jade and cards, or null when there is no such account. */
	private static int[] wallet(String name) {
		if (name == null || Accounts.find(name) == null)
			return null;
		return wallets.computeIfAbsent(name, n -> new int[] { START_JADE, 0 });
	}

	/** A new order id for a known userid and a whole positive money (yuan), else "0". */
	private static String order(String kind, Map<String, String> p) {
		String user = p.get("userid");
		String money = p.get("money");
		if (user == null || Accounts.find(user) == null || money == null || !money.matches("[1-9]\\d*(\\.\\d+)?"))
			return "0";
		String id;
		synchronized (ShopPages.class) {
			id = kind + (100000 + nextOrder++);
		}
		orders.put(id, user);
		return id;
	}

	/** Spends the goods' cost: "1|jade|cards", or "0|reason". */
	private static String exchange(Map<String, String> p) {
		int[] w = wallet(p.get("uid"));
		if (w == null)
			return "0|用户不存在";
		int[] goods = null;
		for (int[] g : GOODS)
			if (String.valueOf(g[0]).equals(p.get("goodsid")))
				goods = g;
		if (goods == null)
			return "0|没有这件物品";
		String tel = String.valueOf(p.get("tel"));
		String cardId = String.valueOf(p.get("cardid"));
		if (!tel.matches("\\d{11}"))
			return "0|领奖电话不正确";
		if (!cardId.isEmpty() && !validIdCard(cardId))
			return "0|身份证号码不正确";
		synchronized (w) {
			if (w[0] < goods[1] || w[1] < goods[2])
				return "0|翡翠不足";
			w[0] -= goods[1];
			w[1] -= goods[2];
			return "1|" + w[0] + "|" + w[1];
		}
	}

	/** An 18-character resident ID whose last character is the check of the first 17 digits. */
	static boolean validIdCard(String id) {
		if (!id.matches("\\d{17}[\\dX]"))
			return false;
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * weights[i];
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	/** The WeChat order: state 1 and the order's fields echoed, or state 0 and msg. */
	private static String wechatOrder(Map<String, String> p) {
		String no = p.get("sdcustomno");
		String amount = p.get("orderAmount");
		if (no == null || no.isEmpty() || amount == null || !amount.matches("[1-9]\\d*"))
			return "{\"state\":\"0\",\"msg\":\"order error\"}";
		String[][] fields = { { "state", "1" }, { "appId", String.valueOf(p.get("customerid")) },
				{ "mhtCharset", String.valueOf(p.get("mhtCharset")) }, { "mhtCurrencyType", "156" },
				{ "mhtOrderAmt", amount }, { "mhtOrderDetail", String.valueOf(p.get("mhtOrderDetail")) },
				{ "mhtOrderName", String.valueOf(p.get("mhtOrderName")) }, { "mhtOrderNo", no },
				{ "mhtOrderStartTime", String.valueOf(p.get("mhtOrderStartTime")) },
				{ "mhtOrderTimeOut", String.valueOf(p.get("mhtOrderTimeOut")) },
				{ "mhtOrderType", String.valueOf(p.get("mhtOrderType")) },
				{ "mhtReserved", String.valueOf(p.get("mhtReserved")) }, { "mhtSignature", Accounts.md5(no + amount) },
				{ "mhtSignType", "MD5" }, { "notifyUrl", String.valueOf(p.get("noticeurl")) },
				{ "payChannelType", String.valueOf(p.get("payChannelType")) }, { "msg", "ok" } };
		StringBuilder json = new StringBuilder("{");
		for (String[] f : fields)
			json.append(json.length() > 1 ? "," : "").append('"').append(f[0]).append("\":\"").append(f[1]).append('"');
		return json.append('}').toString();
	}
}
