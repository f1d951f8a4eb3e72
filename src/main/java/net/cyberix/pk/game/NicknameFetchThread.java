/*
 * Fetches a suggested nickname on a background thread. It sends type "2" to the same endpoint as
 * the modify request, with every other field and the mstr input built from "2". A reply starting
 * with '3' gives the nickname from its third character onward. That nickname is stored in
 * fetchedNickname before message 1 is posted. Any other reply, an empty body or no stream posts
 * message 2.
 */
package net.cyberix.pk.game;

import app.core.CryptUtil;
import app.core.GameUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class NicknameFetchThread extends Thread {
	final ModifyActivity activity;
	
	NicknameFetchThread(ModifyActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		Map<String,String> parsMap=new HashMap<String,String>();
		parsMap.put("uname", "2");
		parsMap.put("username", "2");
		parsMap.put("pwd", "2");
		parsMap.put("newdata", "2");
		parsMap.put("newdata2", "2");
		parsMap.put("newdata3", "2");
		parsMap.put("type", "2");
		parsMap.put("mstr", CryptUtil.encrypt("2" + "2" + "2" + "2" + "2" + "MSTR_SALT_PLACEHOLDER"));
		InputStream inputStream=GameUtils.postFormEncoded("https://m.game.example/reg/mobile_modify_recv_android.php",parsMap,"UTF-8");
		String content=null;
		if(inputStream!=null)
		{
			content=GameUtils.readStreamToString(inputStream);
			// The length check guards charAt, so an empty body is treated as failure. For example,
			// the reply "3|abc" yields "abc".
			if(content.length()>0 && '3'==content.charAt(0))
			{
				// The field is set before the message is sent, so the handler finds the nickname
				// once message 1 arrives.
				this.activity.fetchedNickname=content.substring(2);
				this.activity.modifyHandler.sendEmptyMessage(1);
			}else{
				this.activity.modifyHandler.sendEmptyMessage(2);
			}
		}else{
			this.activity.modifyHandler.sendEmptyMessage(2);
		}		
	}
	
}
