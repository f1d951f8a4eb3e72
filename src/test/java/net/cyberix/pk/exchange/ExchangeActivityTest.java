package net.cyberix.pk.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import net.cyberix.pk.game.Flows;
import net.cyberix.pk.game.PhoneMajiongActivity;
import net.cyberix.pk.game.R;

/** The exchange shop opened from the hall, against the stand-in's jade balance and exchange page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ExchangeActivityTest {
	private ExchangeActivity shop;

	private void pick(int position) {
		GridView grid = (GridView) shop.findViewById(R.id.exchangeList);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private String text(int id) {
		View v = shop.popup.getContentView().findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Types the texts into the form's fields and presses exchange. */
	private void submit(int[] fields, String... texts) {
		for (int i = 0; i < fields.length; i++)
			((EditText) shop.popup.getContentView().findViewById(fields[i])).setText(texts[i]);
		ShadowToast.reset();
		shop.popup.getContentView().findViewById(R.id.exchange_image_duihuan).performClick();
	}

	@Test
	public void balanceFormChecksExchangeAndRefusal() {
		PhoneMajiongActivity hall = Flows.loginToHall("jadeuser1", "secret1", "翡翠玩家");
		hall.findViewById(R.id.duihuan).performClick();
		shop = Flows.next(hall, ExchangeActivity.class);
		TextView jade = (TextView) shop.findViewById(R.id.feicuinum);
		Flows.waitUntil("the jade balance", () -> "100000".equals(jade.getText().toString()));

		pick(1); // iPad - 16G, 7376000 jade
		Flows.awaitToast("您的翡翠不够,无法兑换物品，请购买使用香烟获得翡翠！");
		pick(((GridView) shop.findViewById(R.id.exchangeList)).getCount() - 1); // the blank tile opens nothing
		assertFalse(shop.popup.getPopupWindow().isShowing());

		// 手机话费 - 10元 for 20000 jade: phone number twice
		pick(0);
		assertTrue(shop.popup.getPopupWindow().isShowing());
		assertEquals("奖品名称：手机话费 - 10元", text(R.id.exchange_txt_jiangpin));
		int[] phones = { R.id.exchange_Edit_phone, R.id.exchange_Edit_againPhone };
		submit(phones, "13800138000", "");
		Flows.awaitToast("手机号码不能为空");
		submit(phones, "13800138000", "13800138001");
		Flows.awaitToast("两次输入手机号不一致,请重新输入手机号码");
		submit(phones, "13800138000", "13800138000");
		Flows.awaitToast("兑换成功！您的物品会在一周内到账，如果有问题，请拨打客服电话4000000000咨询。");
		assertEquals("80000", jade.getText().toString());
		assertEquals("已有：翡翠：80000", text(R.id.exchange_txt_have));
		shop.popup.getContentView().findViewById(R.id.exchange_image_delete).performClick();

		// 小胡鸭 30元 for 60000 jade: phone, address, ID card and name, each required
		pick(5);
		int[] form = { R.id.exchange_Edit_phone, R.id.exchange_Edit_address, R.id.exchange_Edit_identityCard,
				R.id.exchange_Edit_name };
		submit(form, "", "", "", "");
		Flows.awaitToast("手机号码不能为空");
		submit(form, "13800138000", "", "", "");
		Flows.awaitToast("领奖地址不能为空");
		submit(form, "13800138000", "北京市朝阳区建国路1号", "", "");
		Flows.awaitToast("身份证号不能为空");
		submit(form, "13800138000", "北京市朝阳区建国路1号", "110101199003070000", "");
		Flows.awaitToast("领奖姓名不能为空");
		// the stand-in refuses an ID card whose check digit is wrong, and the client says why
		submit(form, "13800138000", "北京市朝阳区建国路1号", "110101199003070000", "张三");
		Flows.awaitToast("兑换信息获取失败   失败原因 : 身份证号码不正确");
		assertEquals("80000", jade.getText().toString());
	}
}
