/*
 * Clears the remembered phone number, both in memory and in the preferences, then shows the
 * phone-entry dialog. Its OK button is handled by PhoneInputOkListener, which reads phoneEdit from
 * the view inflated here.
 */
package com.telnelia.vpaysmszf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

class PhoneInputDialogOpener implements DialogInterface.OnClickListener {
	final MActivity_vpaysmszf activity;

	PhoneInputDialogOpener(MActivity_vpaysmszf activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Because the number is cleared first, the checks below always see an empty string, and
		// the entry field always starts blank.
		activity.phoneNumber = "";

		// Overwrites the same preference key that PayButtonClickListener fills after an
		// 11-character number. commit writes the change before the dialog is built.
		SharedPreferences preferences = activity.getSharedPreferences("vsoftsj",
				0);
		SharedPreferences.Editor editor = preferences.edit();
		// 存入数据
		editor.putString("sj", "");
		// 提交修改
		editor.commit();

		// 提示框
		final View entryView = activity.getLayoutInflater().inflate(activity.getResources()
				.getIdentifier("altxxxxxxxx_vpaysmszf", "layout",
						activity.getPackageName()), (ViewGroup) activity
				.findViewById(activity.getResources().getIdentifier(
						"send_email_dialog_ll_vpaysmszf", "id",
						activity.getPackageName())));
		// phoneEdit must be assigned before the dialog shows, because PhoneInputOkListener reads
		// the typed text from this field.
		activity.phoneEdit = (EditText) entryView.findViewById(activity.getResources()
				.getIdentifier("edit1_text1_vpaysmszf", "id",
						activity.getPackageName()));
		activity.phoneEdit.requestFocus();

		Log.v("2状态str2:", activity.phoneNumber);
		if (activity.phoneNumber.equals("F")) {
			activity.phoneEdit.setText("");
		} else if (activity.phoneNumber.length() != 11) {
			activity.phoneEdit.setText("");
		}

		activity.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		activity.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		activity.phoneInputDialog = new AlertDialog.Builder(activity)
				.setTitle("请输入您用来支付的手机号:").setView(
						entryView).setPositiveButton("确定",
						new PhoneInputOkListener(this)).show();
	}
}
