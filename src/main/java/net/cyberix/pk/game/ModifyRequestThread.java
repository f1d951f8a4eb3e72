/*
 * Posts a fixed form in which every field is "2", together with a hash of a constant string. It
 * reports to LoginActivity's uiHandler with 200 when the reply starts with '3', after storing the
 * rest of the reply as fetchedNickname. It sends 201 for any other reply or when no stream comes
 * back.
 */
package net.cyberix.pk.game;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.core.CryptUtil;
import app.core.GameUtils;

// 修改请求线程
class ModifyRequestThread extends Thread {
	final LoginActivity activity;

	ModifyRequestThread(LoginActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", "2");
		map.put("username", "2");
		map.put("pwd", "2");
		map.put("newdata", "2");
		map.put("newdata2", "2");
		map.put("newdata3", "2");
		map.put("type", "2");
		// The hashed input is constant, so mstr is identical on every run.
		String uStr = "22222YOUR_MODIFY_SALT";
		String uStr2 = CryptUtil.hash(uStr);
		map.put("mstr", uStr2);
		InputStream inputStream = GameUtils.postFormEncoded("http://m.cardgame.example/reg/mobile_modify_recv_android.php", map, "UTF-8");
		String responseStr = "";
		if (inputStream != null) {
			responseStr = GameUtils.readStreamToString(inputStream);
			// The length test keeps charAt(0) from throwing on an empty reply.
			if (responseStr.length() > 0 && '3' == responseStr.charAt(0)) {
				// Two characters are skipped, the status and the one after it, so "3|Tom" yields
				// "Tom".
				this.activity.fetchedNickname = responseStr.substring(2);
				this.activity.uiHandler.sendEmptyMessage(200);
			} else {
				this.activity.uiHandler.sendEmptyMessage(201);
			}
		} else {
			this.activity.uiHandler.sendEmptyMessage(201);
		}
	}
}
