/*
 * Opens the game socket on a background thread and registers the activity as its listener. On
 * success it starts the socket threads, logs in and starts the heartbeat. On failure it posts
 * what=122 with arg2=1 and an error text to uiHandler.
 */
package net.cyberix.pk.game;

import android.os.Message;

import app.audio.GameState;
import app.game.deal.MessageFactory;
import net.socket.SocketConnection;

class ConnectServerThread extends Thread {
	final PhoneMajiongActivity activity;

	ConnectServerThread(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.gameMessage = new GameState();
		this.activity.netClient = new SocketConnection((short) 9002, 4096,
				 "game.example");
		this.activity.netClient.setListener(this.activity);
		boolean bool = this.activity.netClient.connect();
		if (!bool) {
			Message msg = new Message();
			msg.obj = "连接服务器失败,请检查网络重新连接!";
			msg.what = 122;
			msg.arg2 = 1;
			PhoneMajiongActivity.uiHandler.sendMessage(msg);
		} else {
			if (this.activity.netClient != null)
				this.activity.netClient.startThreads();
			try {
				Thread.sleep(1000L);
				// The password is sent without its first character, so "xabc" goes as "abc"; login
				// is sent 1 s after the socket threads start.
				byte[] loginBytes = MessageFactory.buildLogin((short) 833,
						this.activity.userName,
						this.activity.userPassword.substring(1),
						this.activity.deviceId);

				this.activity.sendBytes(loginBytes);
				this.activity.heartbeatConnector.seconds = 30;
				this.activity.heartbeatConnector.timeout = 15;
				this.activity.heartbeatConnector.start();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// This runs even if the sleep was interrupted, in which case login and the heartbeat
			// were skipped.
			this.activity.lastMessageTime = System.currentTimeMillis();
		}
	}
}
