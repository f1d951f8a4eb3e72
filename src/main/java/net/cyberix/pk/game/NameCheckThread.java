package net.cyberix.pk.game;

import android.os.Message;

import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class NameCheckThread extends Thread {

	final NameFocusListener owner;

	private final String name;

	NameCheckThread(NameFocusListener owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 11;
		Map<String, String> data = new HashMap<String, String>();
		data.put("uname", name.trim());
		data.put("type", "1");
		InputStream in = GameUtils.postFormEncoded("http://m.example/reg/mobile_checkuser.php", data, "UTF-8");
		try {
			String reg = GameUtils.readStreamToString(in);
			Logger.log("reg =" + reg);
			if ('1' == reg.charAt(0)) {
				msg.arg1 = 1;
				owner.activity.hasRegisterInfoComplete = true;
			} else {
				msg.arg1 = 2;
				owner.activity.hasRegisterInfoComplete = false;
			}
		} catch (Exception e) {
			Logger.log("err in checkname type = 2 " + e.toString());
			owner.activity.hasRegisterInfoComplete = false;
		}
		owner.activity.uiHandler.sendMessage(msg);
	}
}
