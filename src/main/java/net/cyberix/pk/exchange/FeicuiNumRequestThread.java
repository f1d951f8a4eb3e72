/*
 * Fetches the user's balance and recharge-card count on a background thread when the exchange
 * screen opens. It posts the user name and the configured game code, signed, and retries when no
 * stream comes back. It reads a '|'-separated reply whose first character is the status. On
 * success it stores the raw strings in the activity and posts a message with what 10 and arg1 2;
 * the handler parses those strings into counts.
 */
package net.cyberix.pk.exchange;

import android.os.Message;

import app.core.CryptUtil;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class FeicuiNumRequestThread extends Thread {
	
	final ExchangeActivity activity;
	
	FeicuiNumRequestThread(ExchangeActivity acti) {
		this.activity = acti;
	}
	
	@Override
	public void run() {
		InputStream streamReturn = null;
		byte count = 0;
		String userName = this.activity.userName;
		Message msg = new Message();
		msg.what = 10;
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("uid", userName);
		parms.put("gamecaption", GameConfig.GAME_CODE);
		String key = "YOUR_SIGNING_SALT";
		// The signature is the encryption of the user name followed by the fixed key string.
		String str = CryptUtil.encrypt(userName + key);
		parms.put("msg", str);
		streamReturn = GameUtils.postFormEncoded("http://func.game.example:81/duihuan/userinfo.php?", 
				parms, "UTF-8");
		Logger.log("duihuan....uid" + userName);
		Logger.log("duihuan.....gamecaption " + GameConfig.GAME_CODE);
		Logger.log("duihuan....加密后的msg =" + str + "用户名" + userName);
		
		// 最多重试6次
		while (streamReturn == null) {
			count++;
			if (count > 6) {
				break;
			}
			streamReturn = GameUtils.postFormEncoded("http://func.game.example:81/duihuan/userinfo.php?", 
					parms, "UTF-8");
		}
		
		if (streamReturn == null) {				
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			Logger.log("duihuan-->count=" + count
					+ "  " + "请求翡翠信息失败！");
			
		} else {							
			String returnstr = GameUtils.readStreamToString(streamReturn);
			Logger.log("请求翡翠收到信息！"+ returnstr);
			
			String decodestr = returnstr;
			// An empty reply gets '\0' instead of calling charAt, so it reaches the empty-reply
			// branch.
			char regstate = returnstr.length() > 0 ? returnstr.charAt(0) : '\0';
			String[] tempstr = decodestr.split("[|]");
			
			Logger.log("兑换信息获取regstate[0] = " + regstate);
			
			// 获取失败，3秒后提示失败原因
			if ('0' == regstate) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// substring(2) skips the status character and its separator, so "0|reason" leaves
				// "reason".
				msg.obj = "兑换信息获取失败   失败原因 : " + decodestr.substring(2, decodestr.length());
				msg.arg1 = 1;
				this.activity.handler.sendMessage(msg);
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.cancel();
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
				
			} else if (returnstr.length() == 0) {
				if (this.activity.progressDialog != null) {
					this.activity.progressDialog.cancel();
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
				Logger.log("duihuan-->" + "请求翡翠信息失败！");
			} else if ('1' == regstate) { // 1代表获取信息成功
				// If the reply has fewer than three fields, indexing throws, but the catch still
				// posts arg1 2. For "1|50", feicuiNum becomes "50" and cardNum keeps its previous
				// value.
				try {					
					this.activity.feicuiNum = tempstr[1];
					this.activity.cardNum = tempstr[2];
					msg.arg1 = 2;
					this.activity.handler.sendMessage(msg);
					Logger.log("requestFeicuiNum1-->feicuiNumstr="
							+ this.activity.feicuiNum);
					Logger.log("requestFeicuiNum2-->cardnumstr="
							+ this.activity.cardNum);
				} catch (Exception ee) {
					Logger.log("Exception err in requestFeicuiNum2222 "
							+ ee.toString());
					msg.arg1 = 2;
					this.activity.handler.sendMessage(msg);
					Logger.log("requestFeicuiNum1-->feicuiNumstr="
							+ this.activity.feicuiNum);
					Logger.log("requestFeicuiNum2-->cardnumstr="
							+ this.activity.cardNum);
				}
			}
		}
	}

}
