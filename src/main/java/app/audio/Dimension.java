/*
 * Mutable holder for a width and a height as public ints.
 */
package app.audio;

public class Dimension {
	public int width;
	public int height;
}
