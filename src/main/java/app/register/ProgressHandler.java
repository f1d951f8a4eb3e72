/*
 * Applies dialog changes on the looper of the thread that created it: what 1 shows the manager's
 * dialog, what 2 dismisses it, and other codes are ignored. Exceptions are only printed.
 */
package app.register;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	ProgressHandler(ProgressManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				this.manager.showDialog();
				break;
			case 2:
				this.manager.dismissDialog();
				break;
			}
		} catch (Exception e) {
			System.out.println("ProgressShow err " + e.toString());
		}
	}

	final ProgressManager manager;
}
