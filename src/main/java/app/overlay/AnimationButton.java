/*
 * Draws a button bitmap with a caption on top that fades from one entry of a text list to the
 * next. Two display slots, 0 and 1, are tracked through times, strings and flags, so one caption
 * can fade out while the next fades in. currentIndex names the slot started most recently, and
 * textPosition names the list entry that slot shows. Callers fill the list with addText or
 * addTexts and then call draw once per frame; drawText stays idle until hasText is set, and reset
 * restarts the cycle at the first entry.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.core.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class AnimationButton extends BaseButton {

	public AnimationButton(float x, float y, short btnType, boolean flagged,
			Bitmap normal, Bitmap over, Bitmap down) {
		super(x, y, btnType, flagged, normal, over, down);
		
		texts = new ArrayList();
		currentIndex = 0;
		// Times keep only the low 32 bits of the clock, but int subtraction still gives correct
		// elapsed values while they stay under about 24 days.
		times[0] = (int) System.currentTimeMillis();
		activeCount = 1;
		textPosition = 0;		
	}
	
	public AnimationButton(Rect rect, short btnType, boolean flagged,
			Bitmap normal, Bitmap over) {
		super(rect, btnType, flagged, normal, over);
		
		texts = new ArrayList();
		currentIndex = 0;
		times[0] = (int) System.currentTimeMillis();
		activeCount = 1;
		textPosition = 0;		
	}
	
	public void setBitmaps(Bitmap[] bmps) {
		this.bitmaps2 = bmps;
		lastTime = (int) System.currentTimeMillis();
	}
	
	public void setText(int pos, String text) {
		// set only replaces an existing entry, so pos must lie in 0..size-1 or an
		// IndexOutOfBoundsException is thrown.
		this.texts.set(pos, text);
	}
	
	public void addText(String text) {
		this.texts.add(text);
		this.strings[0] = (String) texts.get(0);
		hasText = true;
	}
	
	public void addText(int index, String text) {
		this.texts.add(index, text);
		// Re-reading entry 0 keeps slot 0 in step when the insert lands at index 0.
		this.strings[0] = (String) texts.get(0);
		hasText = true;
	}
	
	public void reset() {
		try {
			this.currentIndex = 0;
			this.textPosition = 0;
			// Both the caption timer and lastTime restart, so slot 0 begins a fresh fade-in from
			// alpha 0.
			this.times[0] = this.lastTime = (int) System.currentTimeMillis();
			this.activeCount = 1;
			// On an empty list this throws; the catch logs it, and the counters set above stay
			// reset.
			this.strings[0] = (String) this.texts.get(0);
			this.hasText = true;
			for (int i = 0; i < 2 ; i++) 
				this.flags[i] = true;
		}catch(Exception e) {
			Logger.log("Exception AnimationButton Init Err:" + e.toString());
		}
	}
	
	// Each word is cut to at most six characters.
	public void addTexts(String[] words) {
		for (String word : words) {
			String temp = "";
			// For example "elephant" is stored as "elepha", while "cat" is kept whole.
			int minLen = word.length() > 6? 6 : word.length();
			for (int i = 0; i < minLen ; i++) 
				temp += word.charAt(i);
			this.texts.add(temp);
		}
		this.strings[0] = (String) this.texts.get(0);
		this.hasText = true;
	}
	
	public void removeText(String siteName) {
		
		for (Iterator iter = texts.iterator(); iter.hasNext(); ) {
			Object object = iter.next();
			// Matching by identity first lets a null siteName remove the first null entry.
			if (object == siteName || (object != null && object.equals(siteName))) {
				texts.remove(object);
				// Leaving the loop right after remove matters, because calling next() on this
				// iterator after the list changed would throw ConcurrentModificationException.
				break;
			}
		}
	}
	
	public void removeTextAt(int index) {
		texts.remove(index);
	}
	
	public void clearTexts() {
		for (Iterator iter = texts.iterator(); iter.hasNext(); ) {
			Object text = iter.next();
		}
		texts.clear();
	}
	
	

	public void draw(Canvas canvas) {
		try {
			Bitmap bmp = getCurrentBitmap();
			if (bmp != null) {
				canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp
						.getHeight()), new Rect((int) getX(), (int) getY(),
						230, 50), null);
			}
			
			drawText(canvas);	
		
		}catch (Exception e) {
			Logger.log("Exception AnimationButton draw Err" + e.toString());
		}
	}
	
	// Fades the current text in, holds it, then cross-fades to the next one.
	private void drawText(Canvas canvas) {
		try {
		if (hasText) {
			int curTime = (int) System.currentTimeMillis();
			int alpha[] = new int[2];
			Paint p = new Paint();
			p.setTextSize(25);
			p.setFlags(Paint.ANTI_ALIAS_FLAG);
			p.setFakeBoldText(true);
			
			for (int i = 0; i < activeCount; i++ ) {
				// With e ms elapsed since the slot started, the first 2000 ms give alpha e/4: 400
				// ms gives 100, and the clamp below caps alpha at 255 from about 1020 ms.
				if (curTime - times[i] < 2000)					
					alpha[i] = (curTime - times[i]) / 4;				
				if (curTime - times[i] > 2000 && curTime - times[i] < 8000)
					alpha[i] = 255;
				// From 8000 to 10000 ms the slot fades out as (10000 - e)/4, so 9000 ms gives 250
				// and 9600 ms gives 100.
				if (curTime - times[i] > 8000 && curTime - times[i] < 10000 ) {
					// The flag makes the handover run once per fade-out: the other slot starts now
					// with the next entry, wrapping by list size, so with three entries the
					// positions run 0, 1, 2, 0.
					if (flags[i]) {
						activeCount = 2;
						currentIndex = ++currentIndex%2;
						textPosition = ++textPosition%texts.size();
						times[currentIndex] = (int) System.currentTimeMillis();
						strings[currentIndex] = (String) texts.get(textPosition);
						flags[i] = false; 
					}
					alpha[i] = (10000 - (curTime - times[i])) / 4;					
				}
				if (alpha[i] < 0 ) 
						alpha[i] = 0; 
				if (alpha[i] > 255)
						alpha[i] = 255;	
				if ( curTime - times[i] >= 10000 ){
					flags[i] = true;
					alpha[i] = 0;
				}								
				// A slot this old restarts the whole cycle through reset, which ends this frame's
				// drawing.
				if (curTime - times[i] >= 19000) {
					flags[i] = true;
					alpha[i] = 0;
					reset();
					return;
				}

				// Slot 0 is drawn yellow (blue 0) and slot 1 white (blue 255).
				p.setARGB(alpha[i],255,255,i*255);
				// Width comes from the 25 px bold Paint, and the text is centred in a 98 px span
				// from getX().
				float len = p.measureText(strings[i]);
				canvas.drawText(strings[i], (98 - len) / 2 + this.getX() ,this.getY() + 32, p);
			}

		}
		}catch (Exception e) {
			// Any failure, such as the modulo by zero when the list is empty, restarts the cycle
			// before it is logged.
			reset();
			Logger.log("Exception AnimationButton drawString Err" + e.toString());
		}
	}
	
	
	private ArrayList texts = null;
	private int[] times = new int[2];
	private String[] strings = new String[2];
	private int currentIndex = 0;
	private int textPosition = 0;
	/**
	 * Per-slot guards that let each slot trigger the handover only once per cycle.
	 */
	private boolean[] flags = {true, true};
	private boolean hasText = false;
	/**
	 * Number of slots drawn each frame: 1 until the first handover, then 2.
	 */
	private int activeCount = 0;
	private Bitmap[] bitmaps2 = null;
	private int lastTime = 0;
	public boolean enabled = true;
}
