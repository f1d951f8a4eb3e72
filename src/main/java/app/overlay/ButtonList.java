/*
 * Keeps buttons in a list and tests points against rectangles.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class ButtonList {
	List items = new ArrayList();	
	private BaseButton current = null;


	public BaseButton addButton(boolean needExtened, Rect rect, Bitmap selected, Bitmap normal, Bitmap disabled, short group) {
		items.add(current);
		return current;
	}
	
	public short findButtonIndex(float x, float y) {
		short index = -2;		
		for (short i = 0, size = (short) items.size(); i < size; i++) {
			BaseButton currentButton = (BaseButton) items.get(i);			
		}
		return index;
	}
	
	/**
	 * Edges count as inside, so for a rect from (0,0) to (100,50) the point (100,50) is a hit.
	 */
	public boolean hitTest(Rect rect, float x, float y) {
		if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom)
			return true;
		return false;		
	}

}
