package app.game.data;

import app.audio.TextRecord;

public class UserInfo extends TextRecord {
	public int index;
	public byte level;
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
	 * Clears the base record and index only; level, scores, ready and the other fields keep their
	 * values.
	 */
	public void reset() {
		super.clear();
		index = 0;
	}
}
