package app.payment;

import android.app.Activity;
import android.content.Intent;

import app.core.Logger;

import com.evrevan.AppConfig;
import com.evrevan.PayHallActivity;
import com.evrevan.PayParams;

import java.util.List;

import pay.order.MphonePay;

/**
 * 微信充值: 商品列表、下单和付款。结果发给 PayHallActivity.instance.payHallHandler:
 * 1 获取订单失败, 2 购买失败, 3 下单成功,开始付款。
 */
public class PayManager implements MphonePay.PayCallback {
	private static PayManager instance;

	/** 微信充值的商品,与支付宝共用在线支付的商品(AppConfig.orderList) */
	public List shopList;

	private Activity activity;

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
		shopList = AppConfig.orderList;
	}

	/** payType 4 打开微信充值的商品列表 */
	public void notifyActivity(int payType) {
		PayHallActivity.instance.showGoodList(payType);
	}

	/**
	 * 向现在支付下单。商户号、签名和通知地址不在本工程中,留空,由下单服务器判断。
	 */
	public void createOrder(String userName, int position) {
		PayParams goods = (PayParams) shopList.get(position);
		MphonePay.consumerId = MphonePay.superId = MphonePay.sign = MphonePay.notifyUrl = "";
		MphonePay.orderNo = userName + System.currentTimeMillis();
		MphonePay.orderName = goods.goodsName;
		MphonePay.orderAmount = String.valueOf(goods.retCode * 100); // 分
		MphonePay.orderDetail = goods.remark;
		MphonePay.payChannelType = "13"; // 微信
		MphonePay.pay(activity, this);
	}

	@Override
	public void onSuccess(String params) {
		PayHallActivity.instance.payHallHandler.sendEmptyMessage(3);
	}

	@Override
	public void onError(String error) {
		Logger.log("wechat order error " + error);
		PayHallActivity.instance.payHallHandler.sendEmptyMessage(1);
	}

	/** 本构建没有微信支付 SDK,付款一律按未付款处理 */
	public void startPay() {
		PayHallActivity.instance.payHallHandler.sendEmptyMessage(2);
	}

	/** 没有微信支付界面会返回结果 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
