package net.cyberix.pk.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.core.UpdateChecker;
import app.register.RegisterManager;

import com.aldenia.checkcode.CheckCodeDialog;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		switch (msg.what) {
		case 100:
			int pnum = (Integer) msg.obj;
			Logger.log("name = " + activity.accountNames.get(pnum) + "  name1 = "
					+ activity.usernameInput.getText());
			if (activity.accountNames.get(pnum).compareTo(
					activity.usernameInput.getText().toString()) == 0) {
				if (activity.accountNames.size() > 1) {
					if (pnum > 0) {
						activity.savedPassword = activity.accountNames
								.get(pnum - 1);
					} else {
						activity.savedPassword = activity.accountNames
								.get(pnum + 1);
					}
					activity.usernameInput.setText(activity.savedPassword);
					if (activity.savedAccounts
							.containsKey(activity.savedPassword)) {
						activity.savedPassword = activity.savedAccounts
								.get(activity.savedPassword);
						if (activity.savedPassword.trim().compareTo("") == 0) {
							activity.passwordInput.setText("");
							activity.savePwdText
									.setBackgroundDrawable(activity
											.getResources().getDrawable(
													R.drawable.gzk));
							activity.rememberPwd = false;
						} else {
							activity.passwordInput.setText("********");
							activity.savePwdText
									.setBackgroundDrawable(activity
											.getResources().getDrawable(
													R.drawable.g));
							activity.rememberPwd = true;
						}
					} else {
						activity.passwordInput.setText("");
						activity.savePwdText
								.setBackgroundDrawable(activity
										.getResources()
										.getDrawable(R.drawable.gzk));
						activity.rememberPwd = false;
					}
				} else {
					activity.usernameInput.setText("");
					activity.passwordInput.setText("");
					activity.loginPanel.setVisibility(View.INVISIBLE);
					activity.accountManagerButton.setVisibility(View.INVISIBLE);
					activity.quickBackButton.setVisibility(View.INVISIBLE);
					activity.buttonPanel.setVisibility(View.VISIBLE);
					activity.savePwdText.setBackgroundDrawable(activity
							.getResources().getDrawable(R.drawable.gzk));
					activity.rememberPwd = false;
				}
			}
			if (activity.accountNames != null
					&& activity.accountNames
							.contains(activity.accountNames.get(pnum))) {
				activity.accountNames.remove(activity.accountNames.get(pnum));
				activity.accountAdapter.notifyDataSetChanged();
			}
			if (activity.accountNames.size() == 0) {
				activity.accountDialog.dismiss();
				activity.accountDialog = null;
			}
			break;
		case 101:
			activity.noticeText.setText((CharSequence) msg.obj);
			break;
		case 1:
			if (activity.updateListener == null) {
				activity.updateListener = new UpdateChecker(activity,
						(String) msg.obj, activity.latestVersion);
				activity.updateListener.setListener(activity);
				activity.loginState = 4;
				activity.updateListener.start();
			}
			break;
		case 2:
			GameUtils.showToast(activity, "检测更新失败!", Toast.LENGTH_SHORT, true);
			break;
		case 3:
			switch (msg.arg1) {
			case 10:
				if (!activity.registerPasswordInput.hasFocus()) {
					activity.registerPasswordInput.requestFocus();
				} else {
					activity.registerName = activity.registerUsernameInput
							.getText().toString();
					Logger.log("在case 10 中 ---2");
					activity.registerNickname = activity.registerNicknameInput
							.getText().toString();
					Logger.log("在case 10 中 ---3");
					activity.registerPwd = activity.registerPasswordInput
							.getText().toString();
					Logger.log("在case 10 中 ---4");
					if (activity.hasRegisterInfo && activity.hasRegisterInfoComplete) {
						activity.prefStore.saveString("register_name", activity.registerName,
								"uInfo2");
						activity.prefStore.saveString("nickname", activity.registerNickname,
								"uInfo2");
						activity.prefStore.saveString("register_pwd", activity.registerPwd,
								"uInfo2");
					}

					RegisterManager.getInstance(activity).setListener(activity);
					RegisterManager.getInstance(activity).setUserInfo(
							activity.registerName, activity.registerNickname,
							activity.registerPwd, GameConfig.GAME_CODE,
							GameConfig.BALANCE, GameConfig.POINTS);
					Logger.log("点击了确定按钮  这时候传到checkcodedialog 中" + "register_name =   "
							+ activity.registerName + "nickname = "
							+ activity.registerNickname + "register_pwd = "
							+ "******" + "flag_ nick = "
							+ activity.hasRegisterInfo + "flag_name = "
							+ activity.hasRegisterInfoComplete);
					if (activity.hasRegisterInfo && activity.hasRegisterInfoComplete) {
						intent = new Intent();
						intent.setClass(activity, CheckCodeDialog.class);
						activity.startActivity(intent);
					}
				}
				break;
			case 4:
				GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				activity.registerNicknameInput.setText("");
				activity.registerNicknameInput.requestFocus();
				break;
			case 1:
				GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				activity.registerPasswordInput.setText("");
				activity.check3.setVisibility(View.INVISIBLE);
				activity.registerPasswordInput.requestFocus();
				break;
			case 9:
				GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				break;
			case 2:
				GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				activity.registerUsernameInput.setText("");
				activity.registerUsernameInput.requestFocus();
				break;
			case 3:
				GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				activity.registerPasswordInput.setText("");
				activity.registerPasswordInput.requestFocus();
				break;
			case 7:
				GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				break;
			case 5:
				activity.showProgressDialog("正在注册,请稍候...");
				break;
			case 6:
				GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				break;
			case 8:
				GameUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_SHORT, true);
				break;
			default:
				break;
			}
			break;

		case 200:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			GameUtils.showToast(activity, "获取昵称成功", Toast.LENGTH_SHORT, false);
			activity.registerNicknameInput.setText(activity.fetchedNickname);
			activity.registerNicknameInput.requestFocus();
			break;
		case 201:
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			GameUtils.showToast(activity, "获取昵称失败,请重新获取", Toast.LENGTH_SHORT, false);
			break;
		case 202:
			activity.mainPanel.setVisibility(View.VISIBLE);
			activity.registerView.setVisibility(View.GONE);
			activity.registerUsernameInput.setText("");
			activity.registerNicknameInput.setText("");
			activity.registerPasswordInput.setText("");
			activity.prefStore.removeKey("register_name", "uInfo2");
			activity.prefStore.removeKey("nickname", "uInfo2");
			activity.prefStore.removeKey("register_pwd", "uInfo2");
			if (activity.registerInfo.containsKey("register_name"))
				activity.registerInfo.remove("register_name");
			if (activity.registerInfo.containsKey("nickname"))
				activity.registerInfo.remove("nickname");
			if (activity.registerInfo.containsKey("register_pwd"))
				activity.registerInfo.remove("register_pwd");
			activity.check1.setVisibility(View.INVISIBLE);
			activity.check2.setVisibility(View.INVISIBLE);
			activity.check3.setVisibility(View.INVISIBLE);
			if (activity.firstCreate) {
				activity.firstCreate = false;
				activity.bindLoginViews();
				activity.layoutLoginViews();
			}
			activity.usernameInput.setText(activity.newAccountName);
			activity.passwordInput.setText(activity.newAccountPwd);
			break;
		case 10:
			if (1 == msg.arg1) {
				activity.check2.setImageResource(R.drawable.valid);
				activity.check2.setVisibility(View.VISIBLE);
			} else if (2 == msg.arg1) {
				GameUtils.showToast(activity, "昵称已被使用,请换个昵称", Toast.LENGTH_SHORT,
						false);
				activity.check2.setImageResource(R.drawable.invalid);
				activity.check2.setVisibility(View.VISIBLE);
			}
			break;
		case 11:
			if (1 == msg.arg1) {
				activity.check1.setImageResource(R.drawable.valid);
				activity.check1.setVisibility(View.VISIBLE);
			} else if (2 == msg.arg1) {
				GameUtils.showToast(activity, "该用户名已经被人使用了,请换个试试",
						Toast.LENGTH_SHORT, false);
				activity.check1.setImageResource(R.drawable.invalid);
				activity.check1.setVisibility(View.VISIBLE);
			}
			break;
		case 5: {
			GameUtils.showToast(activity, "进入游戏失败,请重新试玩游戏", Toast.LENGTH_SHORT,
					true);

			break;
		}
		}
	}

}
