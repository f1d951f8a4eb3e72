/*
 * Holds a player's text fields and counters. One constructor sets name and time, the other sets
 * nothing, and clear() only drops the name and label references.
 */
package app.audio;

/**
 * 用户文本记录
 * 
 */
public class TextRecord {
	public String name = null;
	public String label = null;
	public int score;
	public long time;
	public byte status = 0;
	public int total;
	public int pot;
	public byte kind;
	public byte rank;
	public int bet;
	public int count;
	public int limit;
	public short flag;
	public byte state = 0;
	public int extra;
	public String tagA;
	public String tagB;

	public TextRecord(String name, long time) {
		this.name = name;
		this.time = time;
	}

	public TextRecord() {
	}

	/**
	 * 释放资源
	 */
	public void clear() {
		if (name != null) {
			name = null;
		}
		if (label != null) {
			label = null;
		}
	}

}
