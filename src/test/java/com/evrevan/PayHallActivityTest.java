package com.evrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.cyberix.pk.game.R;

/** The shop as the hall opens it: lists from raw/gameshop_xunfei, SMS billing that answers unpaid, card checks. */
@RunWith(RobolectricTestRunner.class)
public class PayHallActivityTest {
	private static final String[] NAMES = { "2万金币", "5万金币", "10万金币", "20万金币", "30万金币" };

	@Before
	public void clearShopList() {
		AppConfig.shopList = null;
		AppConfig.payList.clear();
		AppConfig.itemList.clear();
		AppConfig.giftList.clear();
		AppConfig.orderList.clear();
		AppConfig.shopItems.clear();
	}

	/** Opens the shop as PayHallClickListener does, on a SIM whose IMSI is imsi, and waits for the list. */
	private PayHallActivity openShop(String imsi) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		Intent intent = new Intent(app, PayHallActivity.class).putExtra("uname", "tester").putExtra("grade", 0);
		PayHallActivity shop = Robolectric.buildActivity(PayHallActivity.class, intent).setup().get();
		for (int i = 0; i < 100 && AppConfig.orderList.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shop;
	}

	private static void assertListed(PayHallActivity shop, String title) {
		assertEquals(title, ((TextView) shop.findViewById(R.id.goodList_title)).getText().toString());
		ListView list = (ListView) shop.findViewById(R.id.goodList);
		ListAdapter adapter = list.getAdapter();
		assertEquals(NAMES.length, adapter.getCount());
		for (int i = 0; i < NAMES.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(NAMES[i], ((TextView) row.findViewById(R.id.moneyNum)).getText().toString());
		}
		shop.findViewById(R.id.close).performClick();
	}

	@Test
	public void eachPayTypeListsTheShopItems() throws InterruptedException {
		PayHallActivity shop = openShop("460001234567890");
		shop.findViewById(R.id.pay1).performClick();
		assertListed(shop, "移动短信充值");
		shop.findViewById(R.id.pay2).performClick();
		assertListed(shop, "支付宝充值");
		shop.findViewById(R.id.pay5).performClick();
		assertListed(shop, "微信充值");
		// the card page sells the first card item: only 10/20/30万 carry the card flag
		shop.findViewById(R.id.pay4).performClick();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.linear_buy).getVisibility());
		assertEquals(3, AppConfig.shopItems.size());

		shop = openShop("460011234567890");
		shop.findViewById(R.id.pay1).performClick();
		assertListed(shop, "联通短信充值");
		shop = openShop("460031234567890");
		shop.findViewById(R.id.pay1).performClick();
		assertListed(shop, "电信短信充值");
	}

	@Test
	public void smsPurchaseEndsUnpaidAndReturnsResultOne() throws InterruptedException {
		for (String imsi : new String[] { "460001234567890", "460011234567890", "460031234567890" }) {
			PayHallActivity shop = openShop(imsi);
			shop.findViewById(R.id.pay1).performClick();
			ListView list = (ListView) shop.findViewById(R.id.goodList);
			list.getAdapter().getView(2, null, list).findViewById(R.id.btnbuy).performClick();
			assertTrue(imsi, shop.isFinishing());
			assertEquals(1000, shadowOf(shop).getResultCode());
			assertEquals(1, shadowOf(shop).getResultIntent().getIntExtra("result", -1));
		}
	}

	@Test
	public void emptyCardNumberIsRefused() throws InterruptedException {
		PayHallActivity shop = openShop("460001234567890");
		shop.findViewById(R.id.pay4).performClick();
		((EditText) shop.findViewById(R.id.cardpwd)).setText("123456");
		shop.findViewById(R.id.buy).performClick();
		assertEquals("卡号或者密码不能为空", ShadowToast.getTextOfLatestToast());

		shop.findViewById(R.id.cardpay_back).performClick();
		shop.findViewById(R.id.pay3).performClick();
		((EditText) shop.findViewById(R.id.cardpwd)).setText("123456");
		ShadowToast.reset();
		shop.findViewById(R.id.allcardpay_buy).performClick();
		assertEquals("卡号或者密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(shop.isFinishing());
	}
}
