/*
 * Turns result codes from background work into UI changes on ModifyActivity. Every handled code
 * first closes and clears progressDialog. Codes 1 to 4 show toasts for nickname fetch success and
 * failure and for modify success and failure, and code 1 also copies fetchedNickname into
 * nicknameEdit. Codes 5 and 6, sent by NicknameCheckThread, set nicknameCheck to the valid or
 * invalid icon, with a toast for 6; other codes are ignored.
 */
package net.cyberix.pk.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.core.GameUtils;

class ModifyResultHandler extends Handler {
	final ModifyActivity activity;

	ModifyResultHandler(ModifyActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Nulling the field after cancel and dismiss makes later codes skip the dialog instead
			// of closing it twice.
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			GameUtils.showToast(this.activity, "获取昵称成功", Toast.LENGTH_SHORT, false);
			// fetchedNickname is read when the message arrives, so the sender must write it before
			// posting code 1.
			this.activity.nicknameEdit.setText(this.activity.fetchedNickname);
			return;
		case 2:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			GameUtils.showToast(this.activity, "获取昵称失败,请重新获取", Toast.LENGTH_SHORT, false);
			return;
		case 3:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			GameUtils.showToast(this.activity, "修改成功", Toast.LENGTH_SHORT, false);
			return;
		case 4:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			GameUtils.showToast(this.activity, "修改失败,请重新修改", Toast.LENGTH_SHORT, false);
			return;
		case 5:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			// Code 5 marks the nickname as free and shows only the icon, with no toast.
			this.activity.nicknameCheck.setImageBitmap(GameUtils.decodeRawBitmap(
					this.activity.getApplicationContext().getResources(), R.drawable.valid));
			this.activity.nicknameCheck.setVisibility(View.VISIBLE);
			return;
		case 6:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			GameUtils.showToast(this.activity, "用户昵称已经被人使用了,请换个昵称试试", Toast.LENGTH_SHORT, false);
			this.activity.nicknameCheck.setImageBitmap(GameUtils.decodeRawBitmap(
					this.activity.getApplicationContext().getResources(), R.drawable.invalid));
			this.activity.nicknameCheck.setVisibility(View.VISIBLE);
			return;
		default:
			return;
		}
	}
}
