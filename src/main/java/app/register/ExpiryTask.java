/*
 * Fires when the code lifetime ends: it clears the stored code, so hasCode becomes false, then
 * stops the manager's timer and itself.
 */
package app.register;

import java.util.TimerTask;

class ExpiryTask extends TimerTask {
	ExpiryTask(VerifyCodeManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		this.manager.verifyCode = null;
		System.out.println("验证码过期");
		this.manager.timer.cancel();
		this.manager.expiryTask.cancel();
	}

	final VerifyCodeManager manager;
}
