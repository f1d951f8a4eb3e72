/*
 * Scrolls queued messages from right to left like a ticker. addText queues text into the
 * MessageCache, and each draw polls at most one message and appends it to the current text. It
 * then draws a translucent rounded backdrop and the text with a yellow gradient, clipped to the
 * band from leftX + startX to leftX + endX. The text moves 5 px per call; once it has fully passed
 * the left edge, the text is cleared and dirty is reset, so nothing is drawn until a new message
 * arrives.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import app.core.Logger;
import app.match.MessageCache;

public class RollTip {
	
	private static RollTip instance = null;
	
	private float textWidth = 0.0f;
	private boolean dirty = true;
	private float startX = 200;
	private float endX = 1000; 
	private float leftX = 10;
	private float baselineY = 160 - 1;
	
	private float scrollX = 0;
	private float textY = 0;
	
	private String text = "";
	private float scrollSpeed = 5;
	
	private MessageCache textSource = null;
	
	private RollTip() {
		textSource = new MessageCache();
		// The text starts at the right edge of the clip, x = 1010, so it enters from the right.
		scrollX = leftX + endX;
		textY = baselineY;
	}
	public static synchronized RollTip getInstance() {
		if (instance == null)
			instance = new RollTip();
		return instance;
	}
	
	public void draw(Canvas canvas) {
		try {
			appendFromSource();
			// Polling before this check lets a new message be drawn in the same frame it arrives.
			if (text.length() <= 0 || !dirty)
				return;
			Paint paint = new Paint	();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setARGB(128, 0, 0, 0);
			// The backdrop spans x 190..1060 and y 129..169, a little wider than the clipped text
			// band.
			RectF rect = new RectF((int)leftX + startX - 20f, (int)baselineY -30,
					(int)leftX + endX + 50f, (int)(baselineY + 10f));
			canvas.drawRoundRect(rect, 10f, 10f, paint);
			
			paint = new Paint();
			paint.setShader(new LinearGradient((int)(leftX+ startX - 100f), (int)baselineY,
					(int)(leftX + (startX + endX)/2), (int)baselineY,
					Color.argb(0, 255, 255,0),Color.argb(255,255,255,0),
					 Shader.TileMode.MIRROR));
			paint.setTextSize(32);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setFakeBoldText(true);
			drawScrolling(canvas, leftX, baselineY, paint);
		} catch (Exception e) {
			Logger.log("Exception in drawTips err:" + e.toString());
		}
		
	}
	
	public void addText(String desc) {
		textSource.addMessage(desc);
		this.dirty = true;
	}
	
	private void appendFromSource() {
		String text = textSource.pollMessage();
		if (text != null) {
			this.text += text;
			// Width is estimated at 26 px per character, so 10 characters give 260.
			textWidth = this.text.length() * 26;
			dirty = true;
		}	
	}		 

	public void drawScrolling(Canvas canvas, float x, float y, Paint paint) {
		try {
			if (canvas == null || paint == null)
				return;
			canvas.save();
			canvas.clipRect(new Rect((int)(x + startX) , (int)(y - 25), (int)(x + endX), (int)(5 + y)));
			// Once the text has scrolled fully past the left edge, start over.
			if ((scrollX - (startX + x - textWidth)) <= 0) {				
				scrollX = x + endX;
				dirty = false;
				textWidth = 0;
				text = "";
				textSource.setLocked(false);
			}
			if (text != null)
				canvas.drawText(text, scrollX, textY, paint);
			scrollX -= scrollSpeed;
			canvas.restore();
		} catch(Exception e) {
			Logger.log("Exception DrawRollTip DrawString Err:" + e.toString());
		}
	}
}
