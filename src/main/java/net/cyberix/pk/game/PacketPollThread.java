package net.cyberix.pk.game;

import app.core.Logger;

/**
 * Polls every 50 ms while activity.running is true. It acts only when netClient exists and its
 * connected flag is true.
 */
class PacketPollThread extends Thread {
	final PhoneMajiongActivity activity;
	
	PacketPollThread(PhoneMajiongActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		while (this.activity.running) {
			if (this.activity.netClient != null && this.activity.netClient.connected) {
				// When state is 1 and no message has arrived for over 20 000 ms, sets state
				// to 0 and disconnects.
				if (this.activity.player != null && 1== this.activity.player.state && (System.currentTimeMillis() - this.activity.lastMessageTime > 20000L)) {
					Logger.log("Yes,I found the network wasn't well done!");
					this.activity.player.state = 0;
					this.activity.netClient.disconnect();
				}
				// Only packets longer than 271 bytes are read here; shorter ones are left in
				// place.
				if (this.activity.netClient.hasPacket()){
					// read a packet from the net and process it
					if (this.activity.netClient.packetLength() > 271) {
						byte[] d = this.activity.netClient.readPacket();
						this.activity.processMessage(d);
					}
				}
			}
			try {
				sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
