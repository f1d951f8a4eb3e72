/*
 * Holds plain fields added to TextRecord: table size, code, identifiers, nickname, coins and
 * grade.
 */
package app.game.data;

import app.audio.TextRecord;

public class TableInfo extends TextRecord {

	public int width;
	public int height;	
	public short code;	
	public byte kind2;
	public long stamp = 0;
	public int uid;
	public int token;
	public String nickname;
	public long coins;
	public int grade;

}
