/*
 * Holds plain per-player state on top of TextRecord: seat flag, display name, coins, cards left,
 * win and loss tallies, ready flag and similar fields.
 */
package app.game.data;

import app.audio.TextRecord;

public class UserInfo extends TextRecord {
	public byte index;
	public String level;
	/** 座位标志 1,2,4,8 */
	public byte seat;
	/** 昵称,name 是登录名 */
	public String nickname;
	/** 性别 0 女 1 男,也是语音编号的起点 */
	public byte gender;
	public long coins;
	public int cardsLeft;
	public boolean online;
	public String title;
	public int loginTimes;
	public int breakTimes;
	public int winTimes;
	public int loseTimes;
	public byte relativeIndex;
	public int score2 = 0;
	public long startTime = 0;	
	public boolean ready;
	public short rowCount;
	public short colCount;
	public int bonus = 0;
	public byte rank2;
	public UserInfo() {
		super();
	}

	public UserInfo(String name, long paragraphId) {
		super(name, paragraphId);
	}

	/**
	 * Clears only the superclass state and index; every other field, such as seat, coins or ready,
	 * keeps its value.
	 */
	public void reset() {
		super.clear();
		index = 0;
	}
}
