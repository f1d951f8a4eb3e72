/*
 * Applies the password rule used on the modify page to LoginActivity's registerPasswordInput, with
 * check3 as the marker. When the field loses focus, blank input is ignored. A trimmed length under
 * six gives a toast and the invalid icon, and anything longer gives the valid icon.
 */
package net.cyberix.pk.game;

import android.view.View;
import android.widget.Toast;

import app.core.GameUtils;

// 密码焦点变化监听器（登录页）
class PasswordFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	PasswordFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (!v.hasFocus()) {
			String pwd = this.activity.registerPasswordInput.getText().toString();
			// A blank password leaves check3 showing whatever it showed before.
			if (pwd.trim().compareTo("") != 0) {
				if (pwd.trim().length() < 6) {
					GameUtils.showToast(this.activity, "用户密码太过简单", Toast.LENGTH_SHORT, false);
					this.activity.check3.setImageBitmap(GameUtils.decodeRawBitmap(this.activity.getResources(), R.drawable.invalid));
					this.activity.check3.setVisibility(View.VISIBLE);
				} else {
					this.activity.check3.setImageBitmap(GameUtils.decodeRawBitmap(this.activity.getResources(), R.drawable.valid));
					this.activity.check3.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
