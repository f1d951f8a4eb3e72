package com.telnelia.vpaysmszf;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付渠道接口.
 */
public interface PayChannel {
	
	/**
	 * 初始化.
	 */
	void init();
	
	/**
	 * 处理ActivityResult.
	 * 
	 * @param requestCode RequestCode
	 * @param resultCode ResultCode
	 * @param data Intent
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * 支付请求.
	 * 
	 * @param payParams 支付参数
	 * @param callback 支付结果回调
	 */
	void pay(Activity activity, String payParams, String paramInfo, PayResultCallback callback);
	
	/**
	 * 取消支付.
	 */
	void cancelPay();
	
	/**
	 * 查询订单.
	 */
	void queryOrder();
	
	/**
	 * 重试.
	 */
	void retry();
	
	/**
	 * 重新开始.
	 */
	void refresh();
	
	/**
	 * 资源清理.
	 */
	void dispose();
}
