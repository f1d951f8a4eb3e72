package app.audio;

/**
 * 一局结算中一家的战绩,由 9 号消息填写,计分器读取
 */
public class Player {
	/** 昵称 */
	public String name;
	/** 初始金币 */
	public long initialCoins;
	/** 房间基数 */
	public int roomBase;
	/** 名次 */
	public byte finishOrder;
	public byte rank;
	/** 吼牌、朋友座位、叫牌座位 */
	public byte shout;
	public byte partnerSeat;
	public byte callerSeat;
	/** 牌面得分 */
	public short faceScore;
	/** 最终得分 */
	public short finalScore;
	public short finalTotal;
	public byte finalScoreHigh;
	public byte finalScoreLow;
	/** 金币变化 */
	public long score;
	/** 小计及其符号 */
	public long subtotal;
	public byte subtotalFlag;
	/** 总分及其符号 */
	public long total;
	public byte totalFlag;
	/** 奖励牌型:牌型与座位成对,[61] 为个数 */
	public int[] bonusRecords = new int[62];
}
