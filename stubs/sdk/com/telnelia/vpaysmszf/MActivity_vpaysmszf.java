/*
 * Stand-in for the V-pay SMS SDK's pay screen, which is not rebuilt here. Only the members the
 * SDK's other classes use. Nothing in the app starts it; its pay thread reaches no payment
 * service and ends the session unpaid (PayResultHandler reports 104).
 */
package com.telnelia.vpaysmszf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.widget.EditText;

public class MActivity_vpaysmszf extends Activity {
	String amount, authNumber, extraParam, inputPhone, merchantParam, orderInfo, payUrl, phoneNumber,
			providerName, resultInfo, resultMessage, smsBody, smsNumber, smsTip, smsType, statusText,
			userPhone;
	int payState, resultCode;
	Dialog authDialog, authNumberDialog, resultDialog, sendDialog, smsDialog, confirmDialog,
			phoneInputDialog;
	EditText phoneEdit;

	private final Handler resultHandler = new PayResultHandler(this);
	private final Handler phoneHandler = new PhoneNumberPromptHandler(this);

	void release() {
	}

	class PayThread extends Thread {
		@Override
		public void run() {
			resultHandler.sendEmptyMessage(2);
		}
	}

	class PhoneCheckThread extends Thread {
		@Override
		public void run() {
			phoneHandler.sendEmptyMessage(2);
		}
	}
}
