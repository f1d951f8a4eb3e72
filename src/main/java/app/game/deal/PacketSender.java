package app.game.deal;

import app.audio.Card;
import audio.PackItem;

import app.core.GameConfig;
import app.core.GameUtils;
import core.Logger;

public class PacketSender {

	public byte tableId = 0;

	/*
	 * 生成数据包(发送)
	 */
	public byte[] sendCall(short cmd, byte seat, int valueA, int valueB) {

		PackItem send = new PackItem();
		// HEAD
		send.cmd = cmd;
		// Every builder here sets source to -1.
		send.source = -1;

		// PACK
		send.seat = seat;
		send.tableId = tableId;
		send.valueA = valueA;
		send.valueB = valueB;
		Logger.log("sendCallMsg-->send.cmd = " + send.cmd + "send.seat = "
				+ send.seat + "send.valueA = " + send.valueA + "..."
				+ send.valueB);
		// valueA and valueB go into the packet unchanged.
		return GameUtils.packMessage(send);
	}

	/*
	 * 生成数据包(发送)
	 */
	public byte[] sendSimple(short cmd, byte seat) {
		PackItem send = new PackItem();

		// HEAD
		send.cmd = cmd;
		send.source = -1;

		// PACK
		send.seat = seat;
		send.tableId = tableId;
		// valueB is fixed at 1 for this simple packet.
		send.valueB = 1;
		return GameUtils.packMessage(send);
	}

	public byte[] send(PackItem send) {
		return GameUtils.packMessage(send);
	}

	public byte[] sendWithPayload(short cmd, byte seat, Card card, int score) {
		PackItem send = new PackItem();

		// HEAD
		send.cmd = cmd;
		send.source = -1;

		// PACK
		send.seat = seat;
		send.tableId = tableId;
		// valueB 2 goes with a payload of bytes 0,1,1,0, then the top byte of the bet; a bet of
		// 0x12345678 puts 0x12 in payload[4].
		send.valueB = 2;
		send.payload[0] = 0;
		send.payload[1] = (byte) 1;
		send.payload[2] = (byte) 1;
		send.payload[3] = 0;
		send.payload[4] = (byte) (card.getBet() >> 24);
		return GameUtils.packMessage(send);
	}

	/*
	 * 生成数据包(发送)
	 */
	public byte[] sendIndexed(short cmd, byte seat, byte index) {
		PackItem send = new PackItem();

		send.cmd = cmd;
		send.source = -1;
		send.seat = seat;
		send.valueB = index;
		// Reads and advances the shared GameConfig.SCORE sequence; tableId is not set here.
		send.index = (short) (GameConfig.SCORE++ % 65535);
		Logger.log("send.index = " + send.index);
		return GameUtils.packMessage(send);
	}

}
