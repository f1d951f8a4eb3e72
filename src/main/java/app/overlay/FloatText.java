/*
 * Animates one word or sprite that rises and fades over successive frames. frame, alpha and
 * offsetY are shared by both methods, so each instance should drive one animation at a time.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.CardSprite;

public class FloatText {
	
	private int frame = 0;
	private int alpha = 255;
	private int offsetY = 0;
	public boolean active = false;
	
	public void drawFloatingText(Canvas canvas, String word, int x, int y, Paint p) {
		frame++;
		// After 26 drawn frames, the next call draws nothing, clears active and restores the
		// starting values.
		if (frame > 26) {
			active = false;
			frame = 0;
			alpha = 255;
			offsetY = 0;
			return;
		}
		// Text rises 7 px a frame until the offset reaches 84, while alpha drops by 20 each frame
		// and is held at 0 from frame 13.
		if (offsetY < 80) {
			offsetY += 7;
		}
		if (alpha > 0)  alpha -= 20;
		if (alpha < 0 ) alpha = 0;
		p.setAlpha(alpha);
		canvas.drawText(word, x, y - offsetY, p);
	}
	
	public void drawFloatingSprite(Canvas canvas, CardSprite sprite, int x, int y, Paint p) {
		frame++;
		if (frame > 26) {
			active = false;
			frame = 0;
			alpha = 255;
			offsetY = 0;
			return;
		}
		if (offsetY < 100) {
			offsetY += 4;
		}
		if (alpha > 0) alpha -= 8;
		if (alpha < 0) alpha = 0;
		p.setAlpha(alpha);
		sprite.x = (short) x;
		sprite.y = (short) y;
		sprite.offsetY = (short) (-offsetY);
		sprite.draw(canvas);
		
		// Returning the sprite's position and offset to 0 keeps other draws of the same sprite
		// unaffected.
		sprite.offsetY = 0;
		sprite.x = 0;
		sprite.y = 0;
		
	}
}
