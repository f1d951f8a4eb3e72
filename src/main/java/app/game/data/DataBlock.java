/*
 * Pairs a short counter with an untyped list that starts empty, with capacity ten and count zero.
 */
package app.game.data;

import java.util.ArrayList;
import java.util.List;

//数据块
public class DataBlock {
	public short count;
	public List items;

	public DataBlock() {
		if (items == null) {
			items = new ArrayList(10);
			count = 0;
		}
	}
}
