/*
 * Holds the phone number and verification code fetched by CodeFetchThread, and their expiry.
 * requestCode stamps a random number and starts the fetch. The thread fills the fields, calls the
 * listener and starts the timer, and ExpiryTask later clears the code. The listener must be set
 * before requestCode, because the thread calls it without a null check.
 */
package app.register;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeManager {
	public interface CodeListener {
		void onCodeReceived(String phoneNumber, String code);
	}

	public static synchronized VerifyCodeManager getInstance() {
		if (instance == null) {
			instance = new VerifyCodeManager();
		}
		return instance;
	}

	public void setListener(CodeListener listener) {
		this.listener = listener;
	}

	public void requestCode() {
		long s = System.currentTimeMillis();
		// Milliseconds modulo one million, so 0–999999; for example, 5000123456 gives 123456.
		randomNum = (int) (s % 1000000);
		new CodeFetchThread(this).start();
	}

	protected void startExpiryTimer() {
		// A cancelled Timer cannot schedule again and a TimerTask can be scheduled only once, so
		// both are cancelled and recreated on every call.
		this.cancelTimer();
		if (timer == null) {
			timer = new Timer();
		}
		if (expiryTask == null) {
			expiryTask = new ExpiryTask(this);
		}
		if ((timer != null) && (expiryTask != null)) {
			// 14 * 60 * 1000 = 840000 ms, so the code lasts 14 minutes.
			timer.schedule(expiryTask, 14 * 60 * 1000);
		}
	}

	protected void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (expiryTask != null) {
			expiryTask.cancel();
			expiryTask = null;
		}
	}

	public int getRandomNum() {
		return randomNum;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public boolean hasCode() {
		return verifyCode != null;
	}

	public void reset() {
		this.verifyCode = null;
		this.phoneNumber = null;
		this.randomNum = 0;
		this.cancelTimer();
		// Drops the shared instance so the next getInstance starts fresh; references held
		// elsewhere still point to the old object.
		VerifyCodeManager.instance = null;
	}

	public static VerifyCodeManager instance;

	public CodeListener listener;

	Timer timer;

	TimerTask expiryTask;

	int randomNum = 0;

	String phoneNumber = null;

	String verifyCode = null;

}
