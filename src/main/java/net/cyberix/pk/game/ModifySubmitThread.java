/*
 * Posts a profile change to the server on a background thread and applies the result. The request
 * carries the activity's current credentials, the new password twice, the new nickname and type
 * "1". Only the first character of the reply matters. '1' means success: the new password is
 * stored doubly encrypted with a "0" prefix under userName in "uInfo", code 200 goes to the main
 * handler and 3 goes to modifyHandler, and the activity finishes after 2 s. Any other first
 * character, no stream or an empty body sends code 4.
 */
package net.cyberix.pk.game;

import android.os.Message;

import app.core.CryptUtil;
import app.core.GameUtils;
import app.prefs.PrefsStore;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class ModifySubmitThread extends Thread {
	final ModifyActivity activity;
	private final String password;
	private final String repeatPassword;
	private final String nickname;

	/**
	 * Argument order is password, repeat password, nickname, which callers must match.
	 */
	ModifySubmitThread(ModifyActivity activity,String password,String repeatPassword,String nickname) {
		super();
		this.activity = activity;
		this.password=password;
		this.repeatPassword=repeatPassword;
		this.nickname=nickname;
	}
	
	public void run() {
		
		Map<String,String> parsMap=new HashMap<String,String>();
		parsMap.put("uname", this.activity.userName);
		parsMap.put("username", this.activity.nickname);
		parsMap.put("pwd", this.activity.password);
		parsMap.put("newdata", this.password);
		parsMap.put("newdata2", this.repeatPassword);
		parsMap.put("newdata3", this.nickname);
		parsMap.put("type", "1");
		// mstr encrypts the concatenation of current name, nickname, password, new password and
		// new nickname (not the repeat) plus a fixed suffix.
		parsMap.put("mstr", CryptUtil.encrypt(this.activity.userName+this.activity.nickname+this.activity.password+ this.password +this.nickname + "MSTR_SALT_PLACEHOLDER"));
		InputStream inputStream=GameUtils.postFormEncoded("https://m.game.example/reg/mobile_modify_recv_android.php",parsMap,"UTF-8");
		// Defaults to '0', so a null stream or an empty body falls through to the failure branch.
		char code='0';
		if(inputStream!=null)
		{
			String body=GameUtils.readStreamToString(inputStream);
			if(!body.isEmpty())
			{
				code=body.charAt(0);
			}
		}
		Message msg=new Message();
		if('1'==code)
		{//修改用户信息成功
			//完成用户信息持久化保存
			PrefsStore prefStore=new PrefsStore(this.activity);
			prefStore.saveString(this.activity.userName,"0"+CryptUtil.encrypt(CryptUtil.encrypt(this.password)),"uInfo");
			
			msg.arg1=1;
			msg.obj=nickname;
			msg.what=200;	
			ModifyActivity.mainHandler.sendMessage(msg);
			
			this.activity.modifyHandler.sendEmptyMessage(3);
			
			try {
				// Runs on this worker thread, so the 2-second pause before finish does not block
				// the UI.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}		
			this.activity.finish(); 
		}else
		{
			this.activity.modifyHandler.sendEmptyMessage(4);
		}
	}
	
}
