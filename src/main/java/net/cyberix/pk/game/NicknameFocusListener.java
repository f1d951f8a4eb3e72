/*
 * When ModifyActivity's nickname field loses focus, a blank trimmed value is ignored. A value
 * whose GameUtils.getDisplayLength is under six gets a toast and the invalid icon. Anything longer
 * is sent to NicknameCheckThread, whose answer returns through ModifyResultHandler codes 5 and 6.
 */
package net.cyberix.pk.game;

import android.view.View;
import android.widget.Toast;

import app.core.GameUtils;

// 昵称焦点变化监听器（修改页）
class NicknameFocusListener implements View.OnFocusChangeListener {
	final ModifyActivity activity;

	NicknameFocusListener(ModifyActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (!v.hasFocus()) {
			String s = this.activity.nicknameEdit.getText().toString().trim();
			if (s.compareTo("") != 0) {
				if (GameUtils.getDisplayLength(s) < 6) {
					GameUtils.showToast(this.activity, "用户昵称不能少于6位", Toast.LENGTH_SHORT, false);
					this.activity.nicknameCheck.setImageBitmap(GameUtils.decodeRawBitmap(
							this.activity.getApplicationContext().getResources(), R.drawable.invalid));
					this.activity.nicknameCheck.setVisibility(View.VISIBLE);
				} else {
					// Each qualifying focus loss starts its own thread, so repeated blurs can send
					// several checks.
					new NicknameCheckThread(this, s).start();
				}
			}
		}
	}
}
