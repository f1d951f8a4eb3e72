/*
 * Stand-in for the Alipay SDK's pay step (PayTask), which is not rebuilt here.
 * Nothing is paid: every order answers resultStatus 6001 (not paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={};result={}";
	}
}
