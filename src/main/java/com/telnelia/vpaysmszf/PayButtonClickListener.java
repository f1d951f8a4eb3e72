/*
 * Handles the pay button. It rebuilds payUrl from the first-seen base URL plus merchantParam and
 * extraParam, then branches on the stored phone number. An 11-character number is saved to
 * preferences and confirmed in a dialog whose OK starts PayThread; any other value opens a
 * phone-entry dialog whose OK goes to PhoneSubmitListener.
 */
package com.telnelia.vpaysmszf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

class PayButtonClickListener implements View.OnClickListener {
	final MActivity_vpaysmszf activity;
	/**
	 * Captured from payUrl on the first click. Without it, every later click would append the
	 * parameters to a URL that already carries them.
	 */
	private String baseUrl;

	PayButtonClickListener(MActivity_vpaysmszf activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Rebuilds payUrl from the URL seen at the first click before either branch runs.
		if (baseUrl == null) {
			baseUrl = activity.payUrl;
		}
		activity.payUrl = baseUrl + activity.merchantParam + "&f=" + activity.extraParam;

		Log.v("2--urlx2:", activity.payUrl);

		// Only the length is checked, not the characters, so any 11-character string takes the
		// confirmation path.
		if (activity.phoneNumber.length() == 11) {
			SharedPreferences preferences = activity.getSharedPreferences(
					"vsoftsj", 0);
			SharedPreferences.Editor editor = preferences.edit();
			// 存入数据
			editor.putString("sj", activity.phoneNumber);
			// 提交修改
			editor.commit();

			activity.confirmDialog = new AlertDialog.Builder(activity)
					.setTitle(
							"      提示                ")
					.setMessage(
							"您选择的是“" + activity.providerName + "”提供的服务，需要用您的手机号码"
									+ activity.phoneNumber + "支付" + activity.amount
									+ "元。\n(点“取消”可切换另一号码支付)")
					.setPositiveButton("确定", new PayConfirmOkListener(this))
					.setNegativeButton("取消", new PayCancelListener(this)).show();
		} else {
			// 提示框
			final View entryView = activity.getLayoutInflater().inflate(activity.getResources()
					.getIdentifier("altxxxxxxxx_vpaysmszf", "layout",
							activity.getPackageName()), (ViewGroup) activity
					.findViewById(activity.getResources().getIdentifier(
							"send_email_dialog_ll_vpaysmszf", "id",
							activity.getPackageName())));
			activity.phoneEdit = (EditText) entryView.findViewById(activity
					.getResources().getIdentifier("edit1_text1_vpaysmszf", "id",
							activity.getPackageName()));
			activity.phoneEdit.requestFocus();

			Log.v("2状态str2:", activity.phoneNumber);
			// This branch runs only when the length is not 11, and "F" is one character long, so
			// the field is cleared whichever condition matches.
			if (activity.phoneNumber.equals("F")) {
				activity.phoneEdit.setText("");
			} else if (activity.phoneNumber.length() != 11) {
				activity.phoneEdit.setText("");
			}

			activity.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			activity.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			activity.phoneInputDialog = new AlertDialog.Builder(activity)
					.setTitle("请输入您用来支付的手机号:").setView(entryView)
					.setPositiveButton("确定", new PhoneSubmitListener(this))
					.show();
		}

	}
}
