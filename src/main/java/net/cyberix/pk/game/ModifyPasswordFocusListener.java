/*
 * Checks the ModifyActivity password field when it loses focus and sets the passwordCheck icon.
 * Blank input changes nothing, a trimmed length under six shows a toast and the invalid icon, and
 * anything longer shows the valid icon.
 */
package net.cyberix.pk.game;

import android.view.View;
import android.widget.Toast;

import app.core.GameUtils;

// 修改密码-密码焦点变化监听器
class ModifyPasswordFocusListener implements View.OnFocusChangeListener {
	final ModifyActivity activity;

	ModifyPasswordFocusListener(ModifyActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// This reads the view's current focus instead of the callback argument, so the check runs
		// only when focus leaves the field.
		if (!v.hasFocus()) {
			String pwd = this.activity.passwordEdit.getText().toString();
			if (pwd.trim().compareTo("") != 0) {
				// Length is counted after trimming, so " ab12c " counts as 5 and is rejected.
				if (pwd.trim().length() < 6) {
					GameUtils.showToast(this.activity, "用户密码太过简单", Toast.LENGTH_SHORT, false);
					this.activity.passwordCheck.setImageBitmap(GameUtils.decodeRawBitmap(
							this.activity.getApplicationContext().getResources(), R.drawable.invalid));
					this.activity.passwordCheck.setVisibility(View.VISIBLE);
				} else {
					this.activity.passwordCheck.setImageBitmap(GameUtils.decodeRawBitmap(
							this.activity.getApplicationContext().getResources(), R.drawable.valid));
					this.activity.passwordCheck.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
