/*
 * Shows per-seat message bitmaps that fade in and out on a canvas. showMessage stores an entry
 * whose key is "table seat" and whose value adds the start time. drawMessages runs each frame and
 * splits each value; it looks up the bitmap by the table field and the point by the seat field,
 * and it removes an entry once it has faded. The stay flag is shared by all entries, so the latest
 * showMessage call decides whether every message fades or holds.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import app.core.Logger;

import java.util.HashMap;
import java.util.Iterator;

public class AnimationMessage {
	
	private static AnimationMessage instance = null;
	/**
	 * Keyed by table number text, while points is keyed by seat number text, matching the first
	 * two fields of each message.
	 */
	private HashMap bitmaps = null;
	private HashMap points = null;	
	private boolean stay = false;
	private HashMap messages = null;
	
	private AnimationMessage() {
		bitmaps = new HashMap();
		points = new HashMap();
		messages = new HashMap();
	}
	
	public static synchronized AnimationMessage getInstance() {
		if (instance == null)
			instance = new AnimationMessage();
		return instance;
	}
	
	public void release() {
		try {

			Iterator iter;
			if (bitmaps != null) {				
				for (iter = bitmaps.values().iterator(); iter.hasNext(); ) {
					Bitmap b = (Bitmap) iter.next();
					if (b != null && !b.isRecycled())
						b.recycle();
				}
				bitmaps.clear();
			}
			if (points != null) {				
				for (iter = points.values().iterator(); iter.hasNext(); ) {
					Point p = (Point) iter.next();
				}
				points.clear();
			}
			if (messages != null) {				
				for (iter = messages.values().iterator(); iter.hasNext(); ) {
					String s = (String) iter.next();
				}
				messages.clear();
			}

			// Dropping the singleton makes the next getInstance build fresh maps; references
			// already held still point to this emptied object.
			if (instance != null)
				instance = null;

			} catch (Exception e) {
				Logger.log("Exception AnimationMessage Release Err:" + e.toString());
			}
	}

	public void showMessage(byte tableIndex, byte seatNumber, boolean needStay) {
		if (seatNumber <= 0 || tableIndex < 0)
			return;
		Logger.log("AnimationMessage showMessage seat = " + seatNumber);
		String key = Byte.toString(tableIndex) + " " + Byte.toString(seatNumber);
		String val = key + " " + Long.toString(System.currentTimeMillis());
		// For table 2 and seat 5 the key is "2 5"; calling again while that message is still shown
		// keeps its first start time.
		if (!messages.containsKey(key))
				messages.put(key, val);
		stay = needStay;		
	}
	
	public void drawMessages(Canvas canvas) {
		if (messages != null && messages.size() > 0) {
			Iterator iter;
			for (iter = messages.values().iterator(); iter.hasNext(); ) {
				String message = (String) iter.next();
				// drawMessage may remove an entry from messages, so the loop stops instead of
				// advancing an iterator over a changed map.
				if (!drawMessage(canvas, message))
					break;
			}
		}
	}
	
	// Returns false once a message has faded out and been removed, or on error.
	private boolean drawMessage(Canvas canvas, String message) {
		try {
			String[] fields = message.split(" ");
			if (3 == fields.length) {
				Bitmap bmp = (Bitmap) bitmaps.get(fields[0]);
				Point point = (Point) points.get(fields[1]);
				long startTime = Long.parseLong(fields[2]);				
				int alpha;
				Paint p = new Paint();
				if (!stay) {
					// Alpha rises as elapsed/5 (500 ms gives 100, capped at 255 from 1275 ms) and
					// after 4000 ms falls as (6000 - elapsed)/5, giving 200 at 5000 ms and 0 at
					// 6000 ms; the max(1, ...) keeps a message under 5 ms old from being removed
					// as faded.
					if ((System.currentTimeMillis() - startTime) > 4000)						
						alpha = (int) (6000 - (System.currentTimeMillis() - startTime)) / 5; 
					else 
						alpha = Math.max(1, (int) (System.currentTimeMillis() - startTime) / 5);
					if (alpha < 0)
						alpha = 0;
					if (alpha < 0 || alpha >= 255)
						alpha = 255;
				}
				else {
					// With stay set, the bitmap is fully opaque for 4000 ms, then gets alpha 0 and
					// is removed.
					if ((System.currentTimeMillis() - startTime) > 4000) {						
						alpha = 0;
					}  
					else
						alpha = 255;
				}
				p.setAlpha(alpha);						
				canvas.drawBitmap(bmp, point.x, point.y, p);
				if (alpha <= 0) 
				 	messages.remove(fields[0] + " " + fields[1]);
				if (alpha <= 0)
					return false;
				else 
					return true;
			}			
			// Values that do not split into three fields are skipped but stay in the map.
			return true;
		}catch(Exception e) {
			Logger.log("Exception AnimationMessage drawMessage Err:" + e.toString());
		}
		return false;
	}
}
