/*
 * Shows and hides a single progress dialog from any thread. showMessage stores the text and posts
 * a show request, and hide posts a dismiss request; the handler then runs showDialog or
 * dismissDialog on its own thread. getInstance rebinds the shared instance to the latest activity.
 */
package app.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

public class ProgressManager {

	private Handler handler;

	private ProgressDialog dialog;

	private Activity activity;

	private String message;

	public static synchronized ProgressManager getInstance(Activity activity) {
		if (instance != null) {
			instance.activity = activity;
			return instance;
		} else {
			instance = new ProgressManager();
			instance.activity = activity;
			return instance;
		}
	}

	public ProgressManager() {
		initHandler();
	}

	private void initHandler() {
		// need synchronize from other thread
		this.handler = new ProgressHandler(this);
	}

	final void showDialog() {
		this.dialog = new ProgressDialog(this.activity);
		this.dialog.setMessage(this.message);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.show();
	}

	public void showMessage(String message) {
		// This dismissal runs on the caller's thread, not through the handler, so that a new
		// dialog does not stack on an old one.
		dismissDialog();
		this.message = message;
		this.handler.sendEmptyMessage(1);
	}

	public void hide() {
		this.handler.sendEmptyMessage(2);
	}

	final void dismissDialog() {
		if (this.dialog != null) {
			this.dialog.cancel();
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	private static ProgressManager instance = null;

	public void releaseInstance() {
		if (instance != null) {
			instance = null;
		}
	}
}
