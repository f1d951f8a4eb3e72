/*
 * Asks a registration service in the background to send a verification code to dialog.phone,
 * posting the number together with an encrypted form of it. The reply text becomes
 * GameConfig.sessionToken for CheckCodeDialog to compare, and replies "0" to "4" or a failed
 * request become error messages 205 to 208 on the dialog's handler.
 */
package com.aldenia.checkcode;

import app.core.CryptUtil;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class SendCodeThread extends Thread {
	private final CheckCodeDialog dialog;
	
	SendCodeThread(CheckCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		String url = "http://func.service.example:81/reg/mobile_sendmsg_2f.php";
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("tel", dialog.phone);// 传输手机号
		
		// mstr is CryptUtil.encrypt of the phone number followed by a key constant from
		// GameConfig.
		String client_code = dialog.phone + GameConfig.SECRET_KEY_E;
		String mstr1 =CryptUtil.encrypt(client_code);
		parameters.put("mstr", mstr1);// 传输加密码
		
		InputStream is = GameUtils.postFormEncoded(url, parameters, "UTF-8");

		// While the stream stays null, try_count runs 0 through 5, giving six retries after the
		// first post, seven posts at most.
		byte try_count = 0;
		while (is == null && try_count <= 5) {
			is = GameUtils.postFormEncoded(url, parameters, "UTF-8");
			try_count++;
		}
		
		if (is == null) {
			Logger.log("游戏获取验证码失败");
			dialog.handler.sendEmptyMessage(205);// "获取手机验证码失败，请稍后再试！"
			
		} else {
			String regstr = GameUtils.readStreamToString(is);
			//记录下验证码，用于判断。
			//这里不同步记录可能导致错误
			GameConfig.sessionToken = regstr;
			Logger.log("返回验证码regstr = " + regstr);
			
			int status = 0;
			// Any reply other than "0" to "4" counts as a code and sets status to 1.
			if (regstr.equals("0"))
				dialog.handler.sendEmptyMessage(206);// "您当前IP注册次数过多！"

			else if (regstr.equals("1"))
				dialog.handler.sendEmptyMessage(207);// " 您的手机号今日获取验证码次数已达上限！"

			else if (regstr.equals("2"))
				dialog.handler.sendEmptyMessage(208);// "您的手机号今日注册次数已达上限！"

			else if (regstr.equals("3"))
				dialog.handler.sendEmptyMessage(205);// "获取手机验证码失败，请稍后再试！"
			else if (regstr.equals("4"))
				dialog.handler.sendEmptyMessage(205);// "获取手机验证码失败，请稍后再试！"
			else {
				status = 1;
			}

			// 正常返回验证码
			if (status == 1) {
				try {
					// On success the thread only waits three seconds and posts nothing to the
					// dialog.
					Thread.sleep(3000);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}// 验证码获取结束
			
	}
}
