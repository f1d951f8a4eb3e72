/*
 * Holds a serializable snapshot of game values: a 240-byte card buffer plus score, turn and coin
 * counters. The constructor allocates the buffer before calling reset(), which zeroes every
 * numeric field and clears all 240 bytes, so reset() depends on cards already existing.
 */
package app.audio;

import java.io.Serializable;

/**
 * 保存服务端游戏状态
 * 
 */
public class GameState implements Serializable {
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = -8434034293351429771L;
	/** 卡牌数据 */
	public byte[] cards;
	/** 积分数 */
	public short score;
	/** 轮次 */
	public short round;
	/** 阶段 */
	public byte phase;
	/** 走牌步 */
	public byte turn;
	/** 赢家 */
	public byte wins;
	/** 标志 */
	public byte flags;
	/** 池金币 */
	public int pot;
	/** 下注金币 */
	public int bet;
	/** 花费金币 */
	public int spent;
	/** 赠送金币 */
	public short bonus;
	/** 惩罚金币 */
	public short penalty;
	/** 轮数 */
	public int rounds;
	/** 总分 */
	public int total;

	/**
	 * 构造游戏状态
	 */
	public GameState() {
		if (cards == null)
			cards = new byte[240];

		reset();
	}

	/**
	 * 重置状态
	 */
	public void reset() {
		score = 0;
		round = 0;
		phase = 0;
		turn = 0;
		wins = 0;
		flags = 0;
		pot = 0;
		bet = 0;
		spent = 0;
		bonus = 0;
		penalty = 0;
		rounds = 0;
		total = 0;
		for (short i = 0; i < 240; i++)
			cards[i] = 0;
	}
}
