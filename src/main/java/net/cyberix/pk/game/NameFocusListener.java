package net.cyberix.pk.game;

import android.view.View;
import android.widget.Toast;

import app.core.GameUtils;
import app.core.Logger;

class NameFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	NameFocusListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onFocusChange(View v, boolean hasfocus) {
		if (!v.hasFocus()) {
			String name = activity.registerUsernameInput.getText().toString();
			Logger.log("name.trim().length = " + name.trim().length());
			if (name.trim().compareTo("") == 0) {
				activity.hasRegisterInfoComplete = false;
				GameUtils.showToast(activity, "用户名不能为空",
						Toast.LENGTH_SHORT, false);
				activity.check1.setImageBitmap(GameUtils.decodeRawBitmap(
								activity.getResources(), R.drawable.invalid));
				activity.check1.setVisibility(View.VISIBLE);
			} else if (name.trim().length() < 6) {
				GameUtils.showToast(activity, "用户名不能少于6个字符",
						Toast.LENGTH_SHORT, false);
				activity.hasRegisterInfoComplete = false;
				activity.check1.setImageBitmap(GameUtils.decodeRawBitmap(
								activity.getResources(), R.drawable.invalid));
				activity.check1.setVisibility(View.VISIBLE);
			} else {
				new NameCheckThread(this, name).start();
			}
		}
	}

}
