package net.cyberix.pk.game;

import android.os.Message;

import app.core.GameUtils;
import app.core.Logger;

import java.io.InputStream;

class AnnouncementLoader extends Thread {
	
	final LoginActivity activity;

	private final String url;

	AnnouncementLoader(LoginActivity parent, String url) {
		activity = parent;
		this.url = url;
	}


	@Override
	public void run() {
		InputStream is = GameUtils.openGetStream(url);

		byte tried_count = 0;
		while (is == null) {
			if (tried_count++ > 5) {
				break;
			} else {
				is = GameUtils.openGetStream(url);
			}
		}

		if (is == null) {
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
		} else {
			activity.noticeContent = GameUtils.readStreamToString(is);
			Logger.log("公告内容1 :" + activity.noticeContent);
			if (activity.noticeContent != null && activity.noticeContent.length() == 1) {
				if (activity.noticeContent.equals("0")) {
					Message m = new Message();
					m.what = 101;
					m.obj = "暂无公告";
					activity.uiHandler.sendMessage(m);
				}
			} else {
				if (activity.noticeContent != null) {
					Message m = new Message();
					m.what = 101;
					m.obj = activity.noticeContent;
					activity.uiHandler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 101;
					m.obj = "暂无公告";
					activity.uiHandler.sendMessage(m);
				}
			}
		}
	}

}
