package net.cyberix.pk.game;

import android.os.Message;

import app.core.CryptUtil;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class SignInAwardThread extends Thread {
	final PhoneMajiongActivity activity;

	SignInAwardThread(PhoneMajiongActivity paramSldListenPK) {
		this.activity = paramSldListenPK;
	}

	/**
	 * Fetches sign-in status off the UI thread and posts 204 after a parsed reply or 205 when
	 * every request fails.
	 */
	public void run() {
		Logger.log("fudai-->signInAward-->new Thread run");
		String str1 = this.activity.userName;
		Map localHashMap = new HashMap();
		localHashMap.put("uid", str1);
		localHashMap.put("sorn", "1");
		localHashMap.put("cap", GameConfig.GAME_CODE);
		// The signature covers uid, the "1" sent as sorn, and the game code, concatenated in that
		// order.
		String str2 = CryptUtil.encrypt(str1 + "1" + GameConfig.GAME_CODE + "YOUR_SIGN_KEY");
		localHashMap.put("msg", str2);

		InputStream localInputStream = GameUtils.postFormEncoded(
				"http://signin.example:81/signin/signday.php", localHashMap,
				"UTF-8");
		Logger.log("regstr....加密后的msg =" + str2 + "用户名" + str1);

		// first request plus up to six retries
		byte b = 0;
		while (localInputStream == null) {
			b = (byte) (b + 1);
			if (b > 6)
				break;
			localInputStream = GameUtils.postFormEncoded(
					"http://signin.example:81/signin/signday.php", localHashMap,
					"UTF-8");
		}
		if (localInputStream == null) {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}

			Logger.log("fudai-->count=" + b + "  请求签到信息失败！");
			Message localMessage1 = new Message();
			localMessage1.what = 205;
			if (PhoneMajiongActivity.uiHandler != null) {
				Logger.log("isNull.........");
				PhoneMajiongActivity.uiHandler.sendMessage(localMessage1);
			}
		} else {
			String str3 = GameUtils.readStreamToString(localInputStream);
			Logger.log("fudai-->regstr=" + str3);
			// Any parse failure, such as a too-short reply, is only logged and posts no message.
			try {
				// reply: day count at index 0, award flag at index 1, award text from index 3
				if (str3.charAt(1) == '0') {
					this.activity.signInMoneyText = "0";
					this.activity.signInAlreadyGot = false;
				} else {
					this.activity.signInMoneyText = str3.substring(3);
					this.activity.signInAlreadyGot = true;
				}
				// Only one character is parsed, so the day count ranges from 0 to 9; a non-digit
				// throws and is caught below.
				this.activity.signInDaysCount = Integer.parseInt(str3.substring(0, 1));

				Message localMessage2 = new Message();
				localMessage2.what = 204;
				PhoneMajiongActivity.uiHandler.sendMessage(localMessage2);

				this.activity.signInShown = true;
			} catch (Exception localException) {
				Logger.log("in signInAward err " + localException.toString());
			}
		}
	}

}
