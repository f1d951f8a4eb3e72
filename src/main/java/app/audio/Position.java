/*
 * Mutable holder for one screen point as two public ints.
 */
package app.audio;

public class Position {
	// 屏幕坐标的x，y点
	public int x;
	public int y;
}
