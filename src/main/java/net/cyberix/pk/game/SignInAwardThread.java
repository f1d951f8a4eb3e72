/*
 * Fetches the daily sign-in award on a background thread. It posts uid, sorn "1" and the game code
 * with a signature, retrying while the post yields no stream. It then parses the reply into the
 * activity's sign-in fields and posts what=204, or posts what=205 when every attempt fails.
 */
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

	SignInAwardThread(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Logger.log("fudai-->signInAward-->new Thread run");
		String uid = this.activity.userName;
		Map params = new HashMap();
		params.put("uid", uid);
		params.put("sorn", "1");
		params.put("cap", GameConfig.GAME_CODE);
		// The signed string joins uid, "1", game code and key in that order, matching the sorn and
		// cap values sent.
		String sign = CryptUtil.encrypt(uid + "1" + GameConfig.GAME_CODE + "YOUR_SIGN_KEY");
		params.put("msg", sign);

		InputStream is = GameUtils.postFormEncoded(
				"http://signin.example:81/signin/signday.php", params,
				"UTF-8");
		Logger.log("regstr....加密后的msg =" + sign + "用户名" + uid);

		// first request plus up to six retries
		byte count = 0;
		while (is == null) {
			count = (byte) (count + 1);
			if (count > 6)
				break;
			is = GameUtils.postFormEncoded(
					"http://signin.example:81/signin/signday.php", params,
					"UTF-8");
		}
		// After seven failed posts, count is 7 in the log line.
		if (is == null) {
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}

			Logger.log("fudai-->count=" + count + "  请求签到信息失败！");
			Message msg = new Message();
			msg.what = 205;
			if (PhoneMajiongActivity.uiHandler != null) {
				Logger.log("isNull.........");
				PhoneMajiongActivity.uiHandler.sendMessage(msg);
			}
		} else {
			String reply = GameUtils.readStreamToString(is);
			Logger.log("fudai-->regstr=" + reply);
			try {
				// reply: day count at index 0, award flag at index 1, award text from index 3
				if (reply.charAt(1) == '0') {
					this.activity.signInMoneyText = "0";
					this.activity.signInAlreadyGot = false;
				} else {
					this.activity.signInMoneyText = reply.substring(3);
					this.activity.signInAlreadyGot = true;
				}
				// Only one digit is read, so the day count ranges from 0 to 9. A non-digit throws
				// and is caught, which skips both the 204 message and signInShown.
				this.activity.signInDaysCount = Integer.parseInt(reply.substring(0, 1));

				Message msg = new Message();
				msg.what = 204;
				PhoneMajiongActivity.uiHandler.sendMessage(msg);

				this.activity.signInShown = true;
			} catch (Exception e) {
				Logger.log("in signInAward err " + e.toString());
			}
		}
	}

}
