/*
 * Turns messages into toasts on the handler's thread. what 3 shows the string in obj when present,
 * what 2 shows a fixed retry message, and other codes are dropped.
 */
package app.register;

import android.os.Handler;
import android.os.Message;

class ToastHandler extends Handler {
	ToastHandler(RegisterManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message arg0) {
		switch (arg0.what) {
		case 3:
			if (arg0.obj != null) {
				String out = (String) arg0.obj;
				this.manager.showToast(out);
			}
			break;
		case 2:
			String out = "获取验证码失败, 请重试!";
			this.manager.showToast(out);
			break;
		}
	}

	final RegisterManager manager;
}
