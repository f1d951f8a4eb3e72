/*
 * Coordinates registration for an activity. requestVerifyCode shows a progress message and
 * registers this object as the code listener. onCodeReceived hides the message, posts toasts
 * through ToastHandler and reports the result to the RegisterListener. startRegister runs
 * RegisterThread on the stored user fields, and that thread reports back through the same listener
 * and handlers. getInstance keeps the activity from its first call until clearInstance.
 */
package app.register;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import app.core.Logger;

public class RegisterManager implements VerifyCodeManager.CodeListener {
	public interface RegisterListener {
		/**
		 * 激活码请求处理完成回调
		 * 
		 * @param result true表示成功，false表示失败
		 * @param errMsg 失败原因
		 */
		void onCodeResult(boolean result, String errMsg);

		/**
		 * 注册失败回调
		 */
		void onRegisterFailed(int result, String desc);

		/**
		 * 注册成功回调
		 */
		void onRegisterSuccess(String username, String password);
	}

	public static synchronized RegisterManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new RegisterManager();
			instance.activity = activity;
		}
		return instance;
	}

	/**
	 * Clears the shared instance so the next getInstance binds a new activity.
	 */
	public void clearInstance() {
		instance = null;
	}

	public void setListener(RegisterListener listener) {
		this.listener = listener;
	}

	public void setUserInfo(String userid, String username, String password, String game, String spid, String actid) {
		this.userId = userid;
		this.userName = username;
		this.password = password;
		this.game = game;
		this.spId = spid;
		this.actId = actid;
	}

	public void requestVerifyCode() {
		// Does nothing while a code is still held; ExpiryTask clears it after 14 minutes. Setting
		// the listener does not itself start a fetch.
		if (VerifyCodeManager.getInstance().getVerifyCode() == null) {
			ProgressManager.getInstance(this.activity).showMessage("正在获取验证码");
			VerifyCodeManager.getInstance().setListener(this);
		}
	}

	/**
	 * The handler must accept what 2, which RegisterThread sends after a successful registration;
	 * this method returns at once.
	 */
	public void startRegister(final String code, String tel, Handler handler) {
		this.handler = handler;
		new RegisterThread(this, tel, code).start();
	}

	public void showToast(String msg) {
		Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCodeReceived(String phoneNumber, String verifyCode) {
		ProgressManager.getInstance(this.activity).hide();
		if (phoneNumber == null) {
			messageHandler.sendEmptyMessage(2);
			messageHandler.sendEmptyMessage(4);
			listener.onCodeResult(false, verifyCode);
		} else {
			// Once set, success stays true; nothing in this class resets it.
			success = true;
			messageHandler.sendEmptyMessage(1);
			listener.onCodeResult(true, null);
		}

	}

	private void initHandler() {
		messageHandler = new ToastHandler(this);
	}

	public RegisterManager() {
		initHandler();
	}

	public boolean isSuccess() {
		return this.success;
	}

	public RegisterListener listener;

	public Activity activity;

	public Handler handler;

	Handler messageHandler;

	/**
	 * Empty by default, so registering before setUserInfo encrypts empty strings.
	 */
	String userId = "";

	String userName = "";

	String password = "";

	String game = "";

	String spId = "";

	String actId = "";

	public static RegisterManager instance;

	private boolean success = false;

	public void notifyRegisterFailed() {
		Logger.log("listener = " + listener);
		listener.onRegisterFailed(0, null);
	}

}
