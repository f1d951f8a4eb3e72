/*
 * Builds the end-of-hand score report from four Player records into twelve text buffers. Entries 0
 * to 3 hold names with a win or loss mark, 4 to 7 hold each player's detail lines, and 8 to 11
 * hold a final-score line. buildReport uses the desk's first player seat to turn caller and
 * partner seats into relative indices, then appends sections in a fixed order. Any exception is
 * logged and the buffers built so far are returned.
 */
package app.audio;

import android.content.Context;

import app.core.GameUtils;
import app.core.Logger;
import net.cyberix.pk.game.DeskScreen;

/**
 * 计分器
 * 
 */
public class ScoreSheet {
	/** 一局中的各方 */
	public Player[] players;

	/** 脏标志 */
	public boolean dirty = false;

	private Context context;

	/**
	 * 构造计分器
	 * 
	 * @param context
	 *            上下文
	 */
	public ScoreSheet(Context context) {
		this.context = context;
		// The four players start empty. After release() nulls the array, buildReport hits the null
		// inside its try block and returns the empty buffers.
		if (players == null) {
			players = new Player[4];
			for (byte i = 0; i < 4; i++)
				players[i] = new Player();
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		players = null;
		context = null;
	}

	/**
	 * 生成计分数据
	 * 
	 * @param desk
	 *            牌桌
	 * @return 计分数据
	 */
	public StringBuffer[] buildReport(DeskScreen desk) {
		byte p, dp;
		int q;
		String s;
		StringBuffer[] wins = new StringBuffer[12];
		for (byte i = 0; i < wins.length; i++) {
			wins[i] = new StringBuffer();
		}
		int[] fen = new int[2];
		try {
			for (p = 0; p < 4; p++) { // 生成姓名及胜负
				// A player counts as a winner only when total is strictly positive; a total of
				// zero shows as a loss.
				if (players[p].total > 0) {
					s = "  " + players[p].name + "(胜)";
					wins[p].append(s);
				} else {
					s = "  " + players[p].name + "(负)";
					wins[p].append(s);
				}
			}

			for (p = 0; p < 4; p++) { // 显示初始金币、房间基数和名次
				s = "初始：" + players[p].initialCoins + "金币";
				wins[p + 4].append(s + "\n\n");
				s = "房间基数： " + players[p].roomBase + " 金币";
				wins[p + 4].append(s + "\n");
				if (players[p].finishOrder != 0) {
					s = "第" + players[p].rank + "名";
					wins[p + 4].append(s + "\n");
				} else {
					s = " ";
					wins[p + 4].append(s + "\n");
				}
			}

			// Runs only when nobody shouted and both seat bytes are positive. The low four bits of
			// each give a seat, which is converted to an index relative to the local player.
			if (players[0].shout == 0 && players[1].shout == 0
					&& players[2].shout == 0 && players[3].shout == 0
					&& players[0].partnerSeat > 0 && players[0].callerSeat > 0) {
				dp = GameUtils.relativeSeat((byte) (players[0].callerSeat & 0xF),
						desk.players[0].seat);
				byte mSeat = GameUtils.relativeSeat(
						(byte) (players[0].partnerSeat & 0xF),
						desk.players[0].seat);
				// When caller and partner resolve to the same index, only that seat gets the *3
				// line and the others get a blank line.
				if (dp == mSeat) {
					for (p = 0; p < 4; p++) { // 显示暗叫
						if (p == dp) {
							s = "暗叫           *3";
							wins[p + 4]
									.append(s + "\n");
						} else {
							s = " ";
							wins[p + 4]
									.append(s + "\n");
						}
					}
				} else {
					for (p = 0; p < 4; p++) { // 显示朋友
						if (p == dp || p == mSeat) {
							s = "朋友";
							wins[p + 4]
									.append(s + "\n");
						} else {
							s = " ";
							wins[p + 4]
									.append(s + "\n");
						}
					}

					// Every seat gets the *2 line when both finishOrder values are below 3, or
					// both are above 2.
					if ((players[dp].finishOrder < 3 && players[mSeat].finishOrder < 3)
							|| (players[dp].finishOrder > 2 && players[mSeat].finishOrder > 2)) {
						for (p = 0; p < 4; p++) { // 显示绑
							s = "绑            *2";
							wins[p + 4]
									.append(s + "\n");
						}
					}

					for (p = 0; p < 4; p++) { // 累计双方牌分
						if (p == dp || p == mSeat) {
							fen[0] += players[p].faceScore;
						} else {
							fen[1] += players[p].faceScore;
						}
					}

					Logger.log("----ls fen[0] = " + fen[0]);
					Logger.log("----ls fen[0] = " + fen[1]);

					Logger.log("----ls zhanji[p].msg112"
							+ players[dp].finishOrder + "zhanji[q].msg112"
							+ players[mSeat].finishOrder);

					// A side with exactly 200 face points gets the *2 line. The first test needs a
					// partner with finishOrder below 3, the second a partner at 3 or more, and
					// both tests can add a line.
					if (fen[0] == 200
							&& (players[dp].finishOrder < 3 || players[mSeat].finishOrder < 3)) {
						for (p = 0; p < 4; p++) { // 显示清
							s = "清            *2";
							wins[p + 4]
									.append(s + "\n");
						}
					}

					if (fen[1] == 200
							&& (players[dp].finishOrder >= 3 || players[mSeat].finishOrder >= 3)) {
						for (p = 0; p < 4; p++) { // 显示清
							s = "清            *2";
							wins[p + 4]
									.append(s + "\n");
						}
					}
				}
			}

			for (p = 0; p < 4; p++) { // 显示吼牌及奖励牌型
				if (players[p].shout == 1) {
					s = "吼       *4";
					wins[p + 4].append(s + "\n");
				} else {
					s = " ";
					wins[p + 4].append(s + "\n");
				}
				// Player 0's bonusRecords holds pairs (kind, seat) at q and q+1, with the count n
				// at index 61. The loop reads n+1 pairs: for n = 2, q is 0, 2, 4. A pair belonging
				// to another seat adds a blank line, a listed kind adds its label, and other kinds
				// add nothing.
				for (q = 0; q < players[0].bonusRecords[61] * 2 + 1; q += 2) {
					if (p == players[0].bonusRecords[q + 1]) {
						switch (players[0].bonusRecords[q]) {
						case 0:
							s = " ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 8:
							s = "杂五十K   :×2 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 9:
							s = "六张炸弹  :×2 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 10:
							s = "方块五十K :×4 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 11:
							s = "草花五十K :×4 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 12:
							s = "红桃五十K :×4 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 13:
							s = "黑桃五十K :×4 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 14:
							s = "七张炸弹  :×2 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 15:
							s = "对小王    :×2 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 16:
							s = "对王      :×2 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 17:
							s = "对大王    :×2 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						case 18:
							s = "天炸      :×4 ";
							wins[p + 4]
									.append(s + "\n");
							break;
						default:
							break;
						}
					} else {
						s = " ";
						wins[p + 4].append(s + "\n");
					}
				}
				// Whatever s last held is appended again, followed by an empty line.
				wins[p + 4].append(s + "\n\n");
			}

			for (p = 0; p < 4; p++) { // 显示牌面得分
				// Face scores and final scores appear only when nobody shouted and the caller and
				// partner seats differ.
				if (players[0].shout == 0	&& players[1].shout == 0
						&& players[2].shout == 0 && players[3].shout == 0
						&& players[0].partnerSeat != players[0].callerSeat) {
					s = "牌面得分：" + players[p].faceScore;
					wins[p + 4].append(s + "\n");
				}
			}

			for (p = 0; p < 4; p++) { // 显示最后得分
				if (players[0].shout == 0 && players[1].shout == 0
						&& players[2].shout == 0 && players[3].shout == 0
						&& players[0].partnerSeat != players[0].callerSeat) {
					s = "最终得分：" + players[p].finalScore;
					wins[p + 4].append(s + "\n");
				}
			}

			for (p = 0; p < 4; p++)// 显示小计和总分
			{
				// Flag 1 changes only the padding between label and number.
				if (1 == players[p].subtotalFlag)
				{
					s = "小计      " + players[p].subtotal + "金币";
					wins[p + 4].append(s + "\n");
				} else {
					s = "小计     " + players[p].subtotal + "金币";
					wins[p + 4].append(s + "\n");
				}
				if (1 == players[p].subtotalFlag)
				{
					s = "总分      " + players[p].total + "金币";
					wins[p + 4].append(s + "\n");
				} else {
					s = "总分     " + players[p].total + "金币";
					wins[p + 4].append(s + "\n");
				}
			}

			for (p = 0; p < 4; p++)// 显示总分
			{
				if (1 == players[p].totalFlag)
				{
					s = "总分      " + players[p].finalTotal + "金币";
					wins[p + 4].append(s + "\n");
				} else {
					s = "总分     " + players[p].finalTotal + "金币";
					wins[p + 4].append(s + "\n");
				}
			}

			// The final total goes into buffers 8 to 11, separate from the detail buffers.
			for (p = 0; p < 4; p++)// 显示最终分
			{
				if (1 == players[p].totalFlag)
				{
					s = "最终分      " + players[p].finalTotal + "金币";
					wins[p + 8]
							.append(s + "\n");
				} else {
					s = "最终分     " + players[p].finalTotal + "金币";
					wins[p + 8]
							.append(s + "\n");
				}
			}

			return wins;

		} catch (Exception e) {
			Logger.log("Exception in printZhanJi err:"
					+ e.toString());
		}
		return wins;
	}
}
