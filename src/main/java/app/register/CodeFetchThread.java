/*
 * Background request for a phone number and verification code. It posts the manager's random
 * number and retries a failed request up to six more times. It then decrypts the two
 * pipe-separated reply fields into the manager, notifies its listener and starts the expiry timer.
 * On failure it clears both fields and reports a null number.
 */
package app.register;

import app.core.Logger;
import app.crypto.DesCipher;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class CodeFetchThread extends Thread {
	CodeFetchThread(VerifyCodeManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		Map map = new HashMap();
		// Sends the value requestCode computed just before starting this thread.
		map.put("randnum", new StringBuilder(String.valueOf(manager.randomNum))
				.toString());

		InputStream is = HttpClient2.getInstance().postForStream(
				"http://api.example:81/reg/mobile_reg_recv_code_nmde.php",
				map, "UTF-8");
		byte flg = 0;
		// 请求失败时最多重试 6 次
		while (is == null && flg < 6) {
			is = HttpClient2
					.getInstance()
					.postForStream(
							"http://api.example:81/reg/mobile_reg_recv_code_nmde.php",
							map, "UTF-8");
			flg++;
		}

		// After seven failed attempts the listener gets (null, null); RegisterManager treats a
		// null number as failure.
		if (is == null) {
			manager.phoneNumber = null;
			manager.verifyCode = null;
			Logger.log("getNetCode 超时");
			manager.listener.onCodeReceived(null, null);
		} else {
			String strResult = HttpClient2.getInstance().readToString(is);
			System.out.println("getNetCode--" + " " + strResult);

			// "0", "1" and any other reply without a separator are failures.
			String[] mm = strResult.split("[|]");
			// A field that fails to decrypt becomes null, so the listener can still receive null
			// values on this branch.
			if (mm.length > 1) {
				manager.phoneNumber = DesCipher.decrypt(mm[0],
						DesCipher.RESPONSE_KEY);
				manager.verifyCode = DesCipher.decrypt(mm[1],
						DesCipher.RESPONSE_KEY);
				System.out.println("getNetCode--" + "number="
						+ manager.phoneNumber + " code=" + manager.verifyCode);
				manager.listener.onCodeReceived(manager.phoneNumber,
						manager.verifyCode);
				manager.startExpiryTimer();
			} else {
				manager.phoneNumber = null;
				manager.verifyCode = null;
				// The raw reply goes in the code argument, and RegisterManager passes it on as the
				// error message.
				manager.listener.onCodeReceived(null, strResult);
			}
		}

	}

	final VerifyCodeManager manager;
}
