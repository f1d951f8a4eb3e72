package com.evrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.goods.CardPayPage;
import android.app.Activity;
import billing.RechargeSdk;
import standin.SafeBox;
import net.cyberix.pk.game.Flows;
import net.cyberix.pk.game.PhoneMajiongActivity;
import net.cyberix.pk.game.R;

/** The shop opened from the hall: its lists and every way to pay, each ending unpaid against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PayHallActivityTest {
	private static final String[] NAMES = { "2万金币", "5万金币", "10万金币", "20万金币", "30万金币" };

	/** Puts a SIM whose IMSI is imsi in the phone, presses the hall's shop button and waits for the goods. */
	private static PayHallActivity openShop(PhoneMajiongActivity hall, String imsi) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		hall.findViewById(R.id.shangcheng).performClick();
		PayHallActivity shop = Flows.next(hall, PayHallActivity.class);
		Flows.waitUntil("the goods", () -> !AppConfig.orderList.isEmpty() && AppConfig.shopList != null);
		return shop;
	}

	/** The shop has finished: hands its result to the hall as the system would. */
	private static void backToHall(PhoneMajiongActivity hall, PayHallActivity shop) {
		Flows.waitUntil("the shop to close", shop::isFinishing);
		ShadowToast.reset();
		shadowOf(hall).receiveResult(shop.getIntent(), shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
	}

	private static ListView list(PayHallActivity shop, int payButton, String title) {
		shop.findViewById(payButton).performClick();
		assertEquals(title, ((TextView) shop.findViewById(R.id.goodList_title)).getText().toString());
		ListView list = (ListView) shop.findViewById(R.id.goodList);
		ListAdapter adapter = list.getAdapter();
		assertEquals(NAMES.length, adapter.getCount());
		for (int i = 0; i < NAMES.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(NAMES[i], ((TextView) row.findViewById(R.id.moneyNum)).getText().toString());
		}
		return list;
	}

	private static void buy(ListView list, int row) {
		list.getAdapter().getView(row, null, list).findViewById(R.id.btnbuy).performClick();
	}

	private static AlertDialog awaitDialog(String text) {
		Flows.waitUntil("the dialog " + text, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(text));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Tabs and lists of each way to pay; SMS recharge on each carrier ends unpaid and the hall says so. */
	@Test
	public void listsAndSmsRechargeEndUnpaid() {
		PhoneMajiongActivity hall = Flows.loginToHall("shopuser1", "secret1", "购物玩家");
		PayHallActivity shop = openShop(hall, "460001234567890");
		assertEquals("您当前是  芸芸众生", ((TextView) shop.findViewById(R.id.textGrade)).getText().toString());
		shop.findViewById(R.id.layout_buyMember).performClick();
		assertTrue(shop.findViewById(R.id.linear_member_center).isShown());
		assertFalse(shop.findViewById(R.id.linear_coin_center).isShown());
		shop.findViewById(R.id.layout_buyCoin).performClick();
		assertTrue(shop.findViewById(R.id.linear_coin_center).isShown());
		list(shop, R.id.pay2, "支付宝充值");
		shop.findViewById(R.id.close).performClick();
		list(shop, R.id.pay5, "微信充值");
		shop.findViewById(R.id.close).performClick();
		// the Shenzhouxing page sells the first card item: only 10/20/30万 carry the card flag
		shop.findViewById(R.id.pay4).performClick();
		assertTrue(shop.findViewById(R.id.linear_buy).isShown());
		assertEquals(3, AppConfig.shopItems.size());
		shop.findViewById(R.id.cardpay_back).performClick();

		String[][] carriers = { { "460001234567890", "移动短信充值" }, { "460011234567890", "联通短信充值" },
				{ "460031234567890", "电信短信充值" } };
		for (String[] carrier : carriers) {
			if (shop.isFinishing())
				shop = openShop(hall, carrier[0]);
			buy(list(shop, R.id.pay1, carrier[1]), 2);
			backToHall(hall, shop);
			assertEquals(1, shadowOf(shop).getResultIntent().getIntExtra("result", -1));
			assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Alipay goods and the member purchase end unpaid in the hall; WeChat orders and tells the failure in the shop. */
	@Test
	public void alipayMemberAndWechatEndUnpaid() {
		PhoneMajiongActivity hall = Flows.loginToHall("shopuser2", "secret2", "会员玩家");
		PayHallActivity shop = openShop(hall, "");
		assertEquals(View.GONE, shop.findViewById(R.id.pay1).getVisibility());
		buy(list(shop, R.id.pay2, "支付宝充值"), 0);
		backToHall(hall, shop);
		Flows.awaitToast("购买失败");

		shop = openShop(hall, "");
		shop.findViewById(R.id.layout_buyMember).performClick();
		shop.findViewById(R.id.member4).performClick();
		assertEquals("50元/月", ((TextView) shop.findViewById(R.id.moneyShow)).getText().toString());
		shop.findViewById(R.id.imgBuyMember).performClick();
		AlertDialog confirm = awaitDialog("您确定要购买1个月的【黄金会员】总共花费￥50元");
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		backToHall(hall, shop);
		Flows.awaitToast("购买失败");

		shop = openShop(hall, "");
		ShadowToast.reset();
		buy(list(shop, R.id.pay5, "微信充值"), 1);
		Flows.awaitToast("购买失败");
		assertFalse(shop.isFinishing());
	}

	/** Shenzhouxing and 19pay card payments: input checks, the server's refusal, the poll's timeout dialog. */
	@Test
	public void cardPaymentsEndInTheirDialogs() throws Exception {
		PhoneMajiongActivity hall = Flows.loginToHall("shopuser3", "secret3", "充值卡玩家");
		PayHallActivity shop = openShop(hall, "");
		shop.findViewById(R.id.pay4).performClick();
		((EditText) shop.findViewById(R.id.cardpwd)).setText("123456");
		shop.findViewById(R.id.buy).performClick();
		assertEquals("卡号或者密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) shop.findViewById(R.id.cardnum)).setText("12345678901234567");
		shop.findViewById(R.id.buy).performClick();
		AlertDialog refused = awaitDialog("充值卡验证失败,请核对卡号和密码后重试");
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flows.runFor(100);
		assertFalse(refused.isShowing());

		shop.findViewById(R.id.cardpay_back).performClick();
		shop.findViewById(R.id.pay3).performClick();
		ShadowToast.reset();
		((EditText) shop.findViewById(R.id.cardnum)).setText("12345678901234567");
		shop.findViewById(R.id.allcardpay_buy).performClick();
		assertEquals("卡号或者密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) shop.findViewById(R.id.cardpwd)).setText("123456789");
		// the page polls the order for a minute; the test waits one poll
		View buy = shop.findViewById(R.id.allcardpay_buy);
		Field timeout = CardPayPage.class.getDeclaredField("timeout");
		timeout.setAccessible(true);
		timeout.setLong(shadowOf(buy).getOnClickListener(), 4000);
		buy.performClick();
		AlertDialog timedOut = awaitDialog("网络超时,请确认输入充值卡卡号和密码正确后");
		assertEquals(View.VISIBLE, timedOut.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		timedOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flows.runFor(100);
		assertFalse(timedOut.isShowing());
		assertFalse(shop.isFinishing());
	}

	/** Paid carrier billing, for this test alone: the carrier reports the price to the game's server. */
	@Implements(RechargeSdk.class)
	public static class PaidBilling {
		@Implementation
		public static void pay(Activity activity, String gameId, String spId, String type, short price,
				String userName, RechargeSdk.RechargeCallback callback) {
			SafeBox.charged.merge(userName, (int) price, Integer::sum);
			callback.onSuccess();
		}
	}

	/** Only a test makes the billing stand-in pay: the hall then polls 854 and the server credits the coins. */
	@Test
	@Config(shadows = PaidBilling.class, instrumentedPackages = "billing")
	public void paidRechargeCreditsTheCoins() {
		PhoneMajiongActivity hall = Flows.loginToHall("shopuser4", "secret4", "付费玩家");
		long coins = hall.player.coins;
		PayHallActivity shop = openShop(hall, "460001234567890");
		buy(list(shop, R.id.pay1, "移动短信充值"), 2);
		assertEquals("充值成功,请稍候查询!", ShadowToast.getTextOfLatestToast());
		backToHall(hall, shop);
		assertEquals(0, shadowOf(shop).getResultIntent().getIntExtra("result", -1));
		Flows.awaitToast("您购买的100000金币已经成功到账");
		assertEquals(String.valueOf(coins + 100000), ((TextView) hall.findViewById(R.id.textMoney)).getText().toString());
	}
}
