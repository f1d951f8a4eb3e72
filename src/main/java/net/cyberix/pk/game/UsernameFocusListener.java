/*
 * Validates LoginActivity's registerNicknameInput on focus loss. An empty value or one under six
 * bytes gets a toast, the invalid check2 icon and hasRegisterInfo set to false. A longer value
 * goes to UsernameCheckThread for a server check.
 */
package net.cyberix.pk.game;

import android.view.View;
import android.widget.Toast;

import app.core.GameUtils;

// 用户名焦点变化监听器（登录页）
class UsernameFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	UsernameFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Any exception, including an unsupported-charset error from getBytes, is caught and
		// ignored, leaving check2 and hasRegisterInfo as they were.
		try {
			if (!v.hasFocus()) {
				String s = this.activity.registerNicknameInput.getText().toString().trim();
				if (s.compareTo("") == 0) {
					this.activity.hasRegisterInfo = false;
					GameUtils.showToast(this.activity, "用户昵称不能为空", Toast.LENGTH_SHORT, false);
					this.activity.check2.setImageBitmap(GameUtils.decodeRawBitmap(this.activity.getResources(), R.drawable.invalid));
					this.activity.check2.setVisibility(View.VISIBLE);
				} else if (s.getBytes("gb2312").length < 6) {
					GameUtils.showToast(this.activity, "用户昵称不能少于6位", Toast.LENGTH_SHORT, false);
					this.activity.hasRegisterInfo = false;
					this.activity.check2.setImageBitmap(GameUtils.decodeRawBitmap(this.activity.getResources(), R.drawable.invalid));
					this.activity.check2.setVisibility(View.VISIBLE);
				} else {
					new UsernameCheckThread(this, s).start();
				}
			}
		} catch (Exception e) {
		}
	}
}
