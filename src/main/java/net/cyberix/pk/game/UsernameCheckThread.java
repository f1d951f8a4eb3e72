/*
 * Asks the server whether a registration nickname is acceptable. It sends message 10 to
 * LoginActivity's uiHandler with arg1 set to 1 when the reply starts with '1' and to 2 otherwise.
 * hasRegisterInfo is set true or false to match.
 */
package net.cyberix.pk.game;

import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.core.GameUtils;
import app.core.Logger;

// 用户名查重线程
class UsernameCheckThread extends Thread {
	private final String username;
	final UsernameFocusListener owner;

	UsernameCheckThread(UsernameFocusListener owner, String username) {
		this.owner = owner;
		this.username = username;
	}

	public void run() {
		Message message = new Message();
		message.what = 10;
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", username);
		map.put("type", "2");
		InputStream inputStream = GameUtils.postFormEncoded("http://m.cardgame.example/reg/mobile_checkuser.php", map, "UTF-8");
		// If reading or charAt(0) throws, the error is only logged; the message still goes out
		// with arg1 left at 0 and hasRegisterInfo unchanged.
		try {
			char check = '1';
			if (check == GameUtils.readStreamToString(inputStream).charAt(0)) {
				message.arg1 = 1;
				this.owner.activity.hasRegisterInfo = true;
			} else {
				message.arg1 = 2;
				this.owner.activity.hasRegisterInfo = false;
			}
		} catch (Exception e) {
			Logger.log("err in checkname type = 2 " + e.toString());
		}
		this.owner.activity.uiHandler.sendMessage(message);
	}
}
