/*
 * Checks a candidate nickname with the server off the UI thread and reports to ModifyActivity's
 * modifyHandler. It sends code 5 when the reply starts with '1', and code 6 for any other reply,
 * for a blank reply or when no stream comes back. It reaches the activity through the
 * NicknameFocusListener that started it.
 */
package net.cyberix.pk.game;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.core.GameUtils;
import app.core.Logger;

// 昵称查重线程（修改页）
class NicknameCheckThread extends Thread {
	private final String username;
	final NicknameFocusListener owner;

	NicknameCheckThread(NicknameFocusListener owner, String username) {
		this.owner = owner;
		this.username = username;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", this.username);
		params.put("type", "2");
		InputStream inputStream = GameUtils.postFormEncoded("http://m.cardgame.example/reg/mobile_checkuser.php",
				params, "UTF-8");
		String responseStr = "";
		if (inputStream != null) {
			responseStr = GameUtils.readStreamToString(inputStream);
			Logger.log("regstr = " + responseStr);
			// The blank test runs before charAt(0), so an empty or all-space reply becomes code 6
			// instead of an exception.
			if (responseStr == null || responseStr.trim().compareTo("") == 0) {
				this.owner.activity.modifyHandler.sendEmptyMessage(6);
			} else if ('1' == responseStr.charAt(0)) {
				this.owner.activity.modifyHandler.sendEmptyMessage(5);
			} else {
				this.owner.activity.modifyHandler.sendEmptyMessage(6);
			}
		} else {
			this.owner.activity.modifyHandler.sendEmptyMessage(6);
		}
	}
}
