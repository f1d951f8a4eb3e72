/*
 * Background registration request. It encrypts the user id, name and password with the register
 * key and posts them with the phone number, code and game fields. A failed request is retried up
 * to six more times. The first character of the reply picks a toast and a listener callback, and
 * each normal exit hides the progress dialog.
 */
package app.register;

import android.os.Message;

import app.core.Logger;
import app.crypto.DesCipher;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class RegisterThread extends Thread {
	RegisterThread(RegisterManager manager, String number, String code) {
		super();
		this.manager = manager;
		this.tel = number;
		this.code = code;
	}

	/**
	 * Listener callbacks run on this worker thread; only toasts and dialog hiding are posted to
	 * handlers.
	 */
	public void run() {
		String userid = DesCipher.encryptString(manager.userId,
				DesCipher.REGISTER_KEY);
		String username = DesCipher.encryptString(manager.userName,
				DesCipher.REGISTER_KEY);
		String userpwd = DesCipher.encryptString(manager.password,
				DesCipher.REGISTER_KEY);

		Map map = new HashMap();
		map.put("userid", userid);
		map.put("username", username);
		map.put("userpwd", userpwd);
		map.put("tel", tel);
		map.put("code", code);
		map.put("game", this.manager.game);
		map.put("spid", this.manager.spId);
		map.put("actid", this.manager.actId);
		InputStream is = HttpClient2.getInstance().postForStream(
				"http://api.example:81/reg/mobile_zmreg.php", map, "UTF-8");
		byte flg = 0;

		while (is == null && flg < 6) {
			is = HttpClient2.getInstance().postForStream(
					"http://api.example:81/reg/mobile_zmreg.php", map, "UTF-8");
			flg++;
		}

		if (is == null) {
			Message message = new Message();
			message.what = 3;
			message.obj = "注册失败,请重试";
			this.manager.listener.onRegisterFailed(0, null);
			this.manager.messageHandler.sendMessage(message);
			ProgressManager.getInstance(this.manager.activity).hide();
		} else {
			String strResult = HttpClient2.getInstance().readToString(is);
			Logger.log(" 在注册的时候regstr  ==" + strResult);
			System.out.println(strResult);
			Logger.log(" 在注册的时候regstr  ==222222" + strResult);
			// An empty reply gives char 0 and so the generic failure branch. '1' means success,
			// '2' invalid user data and '3' a wrong code.
			char result = strResult.length() == 0 ? 0 : strResult.charAt(0);

			Logger.log(" 在注册的时候regstr  ==333333" + strResult);
			Message message = new Message();
			message.what = 3;
			if ('1' == result) {
				// On success, the text after the first '|' becomes the toast: "1|ok" shows "ok",
				// and a bare "1" shows an empty toast.
				String[] mm = strResult.split("[|]");
				message.obj = mm.length > 1 ? mm[1] : "";
				this.manager.messageHandler.sendMessage(message);
				// The listener gets the plain user id as the username and the plain password, not
				// the encrypted forms sent to the server.
				this.manager.listener.onRegisterSuccess(manager.userId,
						manager.password);
				// Only the success branch signals the caller's handler, with what 2.
				this.manager.handler.sendEmptyMessage(2);
			} else if ('2' == result) {
				message.obj = "用户信息不合法";
				this.manager.listener.onRegisterFailed(0, null);
				this.manager.messageHandler.sendMessage(message);
			} else if ('3' == result) {
				message.obj = "验证码填写不正确";
				this.manager.listener.onRegisterFailed(0, null);
				this.manager.messageHandler.sendMessage(message);
			} else {
				message.obj = "注册失败,请重试";
				this.manager.listener.onRegisterFailed(0, null);
				this.manager.messageHandler.sendMessage(message);
			}
			ProgressManager.getInstance(this.manager.activity).hide();
		}
	}

	final RegisterManager manager;
	private final String tel;
	private final String code;
}
