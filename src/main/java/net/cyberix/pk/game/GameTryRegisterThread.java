/*
 * Registers a trial account on a background thread. It builds a form from the game code, balance,
 * points, a seconds timestamp and a hash over those values plus a salt, then posts it up to seven
 * times until a stream comes back. A reply starting with '1' is split on '|', and its second and
 * third fields are DES-decrypted into a username and password. These are stored on the
 * LoginActivity, saved through AccountSaver and passed to PhoneMajiongActivity in an Intent. Any
 * other outcome closes the progress dialog and sends message 5 to the activity's uiHandler; busy
 * is set at the start and reset on the success branch and on both failure branches.
 */
package net.cyberix.pk.game;

import android.content.Intent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.core.CryptUtil;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.crypto.DesCipher;

class GameTryRegisterThread extends Thread {
	/**
	 * The LoginActivity whose busy flag, progressDialog, guest fields and uiHandler this thread
	 * writes.
	 */
	final LoginActivity activity;

	GameTryRegisterThread(LoginActivity activity) {
		this.activity = activity;
	}

	// 游戏试玩注册新用户
	public void run() {
		this.activity.busy = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("game", GameConfig.GAME_CODE);// 游戏id
		params.put("spid", new StringBuilder(String.valueOf(GameConfig.BALANCE)).toString());
		params.put("actid", new StringBuilder(String.valueOf(GameConfig.POINTS)).toString());
		// The same seconds value goes into the num field and into the hashed string, so the form
		// and the hash agree.
		long currentTimeSeconds = System.currentTimeMillis() / 1000;
		params.put("num", new StringBuilder(String.valueOf(currentTimeSeconds)).toString());
		params.put("ver", "1");
		// Values are joined with no separators in the order game code, balance, points, time,
		// salt; for example code "A", balance 3, points 7 and time 100 give "A37100" followed by
		// the salt.
		String mdStr = new StringBuilder(String.valueOf(GameConfig.GAME_CODE)).append(GameConfig.BALANCE)
				.append(GameConfig.POINTS).append(currentTimeSeconds).append("YOUR_TRY_REGISTER_SALT").toString();
		mdStr = CryptUtil.hash(mdStr);
		params.put("mstr", mdStr);// 验证串
		InputStream inputStream = null;
		byte retryCount = 0;
		inputStream = GameUtils.postFormEncoded("http://func.cardgame.example:81/reg/senduser_new.php", params,
				"UTF-8");
		// 一次请求之后最多重试6次; 仍无数据即视为失败
		while (null == inputStream) {
			// The test uses the value before the increment, so it passes for 0 through 5 and
			// breaks at 6, giving six retries after the first post.
			if (retryCount++ > 5) {
				break;
			}
			inputStream = GameUtils.postFormEncoded("http://func.cardgame.example:81/reg/senduser_new.php",
					params, "UTF-8");
		}
		String str = "";
		String username = null;
		String password = null;
		if (null == inputStream) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			if (null != this.activity.progressDialog) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			Logger.log("游戏试玩注册失败");
			this.activity.busy = false;
			// Code 5 is the failure signal to uiHandler, the same one the rejection branch sends.
			this.activity.uiHandler.sendEmptyMessage(5);
		} else {
			str = GameUtils.readStreamToString(inputStream);
			Logger.log("try--regstr = " + str);
			char regstate = str.charAt(0);
			Logger.log("try--regstate = " + regstate);
			if (regstate == '1') {
				// The pattern is "[|]" because a bare "|" is regex alternation and would split
				// between every character; "1|abc|def" gives {"1","abc","def"}.
				String[] infoArray = str.split("[|]");
				String authedUsername = infoArray[1];
				String authedPassword = infoArray[2];
				try {
					// If decryption throws, username stays null, and the flow below continues with
					// that null value.
					username = DesCipher.decrypt(authedUsername, DesCipher.RESPONSE_KEY);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					password = DesCipher.decrypt(authedPassword, DesCipher.RESPONSE_KEY);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("解密后--userid = " + username);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				this.activity.guestMode = true;
				this.activity.guestName = username;
				this.activity.guestPwd = password;
				Intent intent = new Intent();
				intent.setClass(this.activity, PhoneMajiongActivity.class);
				// CLEAR_TOP removes any activities above an existing PhoneMajiongActivity instance
				// in the task instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("username", username);
				// This is a char extra while "try" is a boolean, so the receiver must read each
				// one with the matching getter.
				intent.putExtra("tryaccount", '1');
				intent.putExtra("try", true);
				intent.putExtra("rember", true);
				// The stored password is the character '1' followed by the hash of the hash of the
				// decrypted password.
				intent.putExtra("userpwd",
						new StringBuilder(String.valueOf('1'))
								.append(CryptUtil.hash(CryptUtil.hash(password))).toString());
				AccountSaver.sendTrialAccount(this.activity, username, password);
				if (null != this.activity.progressDialog) {
					this.activity.progressDialog.cancel();
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
				this.activity.busy = false;
				this.activity.startActivity(intent);
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e3) {
					e3.printStackTrace();
				}
				if (null != this.activity.progressDialog) {
					this.activity.progressDialog.cancel();
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
				Logger.log("游戏试玩注册失败");
				this.activity.busy = false;
				this.activity.uiHandler.sendEmptyMessage(5);
			}
		}
	}
}
