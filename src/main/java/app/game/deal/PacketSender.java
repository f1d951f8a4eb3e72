/*
 * Builds outgoing table-action packets. sendCall, sendSimple and sendWithPayload copy tableId into
 * flags, and each builder puts the seat in wins before GameUtils.packMessage serialises the
 * result. Only sendIndexed advances GameConfig.SCORE into bonus; the other builders leave bonus as
 * GameState initialises it, and send passes a caller-built state through unchanged.
 */
package app.game.deal;

import app.audio.Card;
import app.audio.GameState;

import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;

public class PacketSender {

	/**
	 * Read at build time, so it must be set before calling the builders that copy it into flags.
	 */
	public byte tableId = 0;

	/*
	 * 生成数据包(发送)
	 */
	public byte[] sendCall(short cmd, byte seat, int valueA, int valueB) {

		GameState send = new GameState();
		// HEAD
		send.round = cmd;
		send.score = -1;

		// PACK
		send.wins = seat;
		send.flags = tableId;
		send.pot = valueA;
		send.bet = valueB;
		Logger.log("sendCallMsg-->send.cmd = " + send.round + "send.seat = "
				+ send.wins + "send.valueA = " + send.pot + "..."
				+ send.bet);
		return GameUtils.packMessage(send);
	}

	/*
	 * 生成数据包(发送)
	 */
	public byte[] sendSimple(short cmd, byte seat) {
		GameState send = new GameState();

		// HEAD
		send.round = cmd;
		send.score = -1;

		// PACK
		send.wins = seat;
		send.flags = tableId;
		// bet is fixed at 1 here, whereas sendWithPayload uses 2.
		send.bet = 1;
		return GameUtils.packMessage(send);
	}

	public byte[] send(GameState send) {
		return GameUtils.packMessage(send);
	}

	public byte[] sendWithPayload(short cmd, byte seat, Card card, int score) {
		GameState send = new GameState();

		// HEAD
		send.round = cmd;
		send.score = -1;

		// PACK
		send.wins = seat;
		send.flags = tableId;
		send.bet = 2;
		// Writes the fixed prefix 0, 1, 1, 0 into cards, then only the top byte of card.getBet()
		// at index 4; for example, 0x12345678 puts 0x12 there.
		send.cards[0] = 0;
		send.cards[1] = (byte) 1;
		send.cards[2] = (byte) 1;
		send.cards[3] = 0;
		send.cards[4] = (byte) (card.getBet() >> 24);
		return GameUtils.packMessage(send);
	}

	/*
	 * 生成数据包(发送)
	 */
	public byte[] sendIndexed(short cmd, byte seat, byte index) {
		// Leaves flags unset, puts the caller's index in bet, and stamps bonus from the advancing
		// counter, which is the value logged.
		GameState send = new GameState();

		send.round = cmd;
		send.score = -1;
		send.wins = seat;
		send.bet = index;
		send.bonus = (short) (GameConfig.SCORE++ % 65535);
		Logger.log("send.index = " + send.bonus);
		return GameUtils.packMessage(send);
	}

}
