/*
 * Holds a button's position, size, type, state index and one bitmap per state, and
 * getCurrentBitmap picks the bitmap for the current state. The three-bitmap constructor takes its
 * size from the normal bitmap, so that bitmap must be non-null. The two-bitmap constructor leaves
 * position and size at 0 and sets flagged rather than visible.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BaseButton {
	private float x;
	private float y;
	private int width;
	private int height;
	private final short type;
	private byte state;
	private Bitmap[] bitmaps = null;	
	private boolean flagged;
	private boolean visible;
	
	public BaseButton(float nx, float ny, short btnType, boolean initFlagged,
			Bitmap normal, Bitmap over, Bitmap down) {
		x = nx;
		y = ny;		
		width = normal.getWidth();
		height = normal.getHeight();
		type = btnType;
		visible = initFlagged;
		state = 0;
		
		if (bitmaps == null) {
			bitmaps = new Bitmap[3];
		}
		bitmaps[0] = normal;
		bitmaps[1] = over;
		bitmaps[2] = down;
	}
	
	public BaseButton(Rect rect, short btnType, boolean needExtened,
			Bitmap selected, Bitmap normal) {
		type = btnType;
		flagged= needExtened;
		state = 0;
		if (bitmaps == null) {
			bitmaps = new Bitmap[2];
		}	
		bitmaps[0] = selected;
		bitmaps[1] = normal;

	}

	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public Bitmap getCurrentBitmap() {
		// A state past the end of the array falls back to the first bitmap, so state 2 on a
		// two-bitmap button draws bitmaps[0].
		if (state >= bitmaps.length)
			return bitmaps[0];
		return bitmaps[state];
	}
	
	public short getType() {
		return type;
	}
	
	public void setState(byte newState) {
		state = newState;
	}
	
	public byte getState() {
		return state;
	}
	
	public boolean isFlagged() {
		return flagged;
	}
	
	public void setVisible(boolean flag) {
		visible = flag;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setY(float y2) {
		y = y2;
	}
	
	/**
	 * Each bitmap not yet recycled is recycled and its slot set to null. Afterwards the array
	 * itself is null, so getCurrentBitmap would throw NullPointerException.
	 */
	public void recycleBitmaps() {
		if (bitmaps != null) {
			for (byte i = 0, size = (byte) bitmaps.length; i < size; i++) {
				if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
					bitmaps[i].recycle();
					bitmaps[i] = null;
				}
			}
			bitmaps = null;
		}	
	}
}
