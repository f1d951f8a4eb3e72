/*
 * Opens the SMS composer addressed to smsNumber with smsBody filled in and picks a follow-up hint
 * from smsType. It then reports code 102 with that hint and orderInfo, and releases and finishes
 * the activity.
 */
package com.telnelia.vpaysmszf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class SmsSendClickListener implements DialogInterface.OnClickListener {
	final SmsConfirmHandler owner;

	SmsSendClickListener(SmsConfirmHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		try {

			Uri smsToUri = Uri.parse("smsto:" + owner.activity.smsNumber);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", owner.activity.smsBody);
			String msgx = "发短信后，根据提示操作。";

			// Types 1001 and 1002 get the same hint, and any other type keeps the generic hint.
			if (owner.activity.smsType.equals("1000"))
				msgx = "发短信后，请到收件箱接收短信，并回复确认支付。";
			else if (owner.activity.smsType.equals("1001"))
				msgx = "发短信后，请直接返回商户查询余额。";
			else if (owner.activity.smsType.equals("1002"))
				msgx = "发短信后，请直接返回商户查询余额。";

			owner.activity.startActivity(intent);

			PaySessionManager.getInstance().callback.onResult(102, msgx, owner.activity.orderInfo);
			owner.activity.release();
			owner.activity.finish();

		} catch (Exception e) {
			Log.v("没短信模块", "可能不是手机等");
			e.printStackTrace();
			String msg_a = "请用您的手机号码:" + owner.activity.userPhone + "编辑:"
					+ owner.activity.smsBody + "发送到:" + owner.activity.smsNumber;
			PaySessionManager.getInstance().callback.onResult(102, msg_a, owner.activity.orderInfo);
			owner.activity.release();
			owner.activity.finish();
		}
	}
}
