/*
 * Runs on the main thread and turns numeric messages from CountdownTask, SendCodeThread and
 * registration into changes on the dialog: countdown updates, error toasts or closing it.
 */
package com.aldenia.checkcode;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler {
	private final CheckCodeDialog dialog;
	
	MessageHandler(CheckCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 203:
			// Remaining seconds are 60 minus elapsed, so elapsed 15 displays 45.
			int onUpdateShowElapsedSeconds = 60- dialog.elapsedSeconds ;
			dialog.showCountdown(onUpdateShowElapsedSeconds,true);
			break;
		case 204:
			// The 0 is not shown; hiding the countdown brings the get-code button back.
			dialog.showCountdown(0, false);
			break;
		case 205:
			Toast.makeText(dialog, "获取手机验证码失败，请稍后再试！", Toast.LENGTH_LONG).show();
			break;
		// Messages 206 to 208 match server replies "0", "1" and "2" in SendCodeThread; 205 covers
		// a failed request and replies "3" or "4".
		case 206:
			Toast.makeText(dialog, "您当前IP注册次数过多！", Toast.LENGTH_LONG).show();
			break;
		case 207:
			Toast.makeText(dialog, " 您的手机号今日获取验证码次数已达上限！", Toast.LENGTH_LONG).show();
			break;
		case 208:
			Toast.makeText(dialog, "您的手机号今日注册次数已达上限！", Toast.LENGTH_LONG).show();
			break;
		//注册完成
		case 2:
		    // Message 2 means registration finished: the saved number is removed so the next
		    // onCreate finds no "register_tel", then the dialog closes.
		    dialog.preferences.removeKey("register_tel", "uInfo3");
	                dialog.finish();
			break;
		}
	}
	
}
