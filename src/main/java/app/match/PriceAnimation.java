/*
 * A singleton that draws a prize-pool counter as eleven rolling digit columns plus a label, a
 * slide-out panel, hint arrows and a fading tooltip. setPrice queues amount strings in a
 * MessageCache; each draw call first polls one amount into per-column target digits, advances the
 * slide and fade timers, then paints arrows and the counter. Columns roll one tenth of the
 * remaining distance per frame and snap when within 10 pixels, and once at least seven have
 * settled and a second has passed, the cache is unlocked again. load must run before drawing,
 * since it builds the columns and decodes the arrow bitmap.
 */
package app.match;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import app.core.GameUtils;
import app.core.Logger;
import net.cyberix.pk.game.R;

public class PriceAnimation {
	/**
	 * Anchor of the counter row in canvas pixels; digit 0 of every column starts on this baseline
	 * and all hit areas and rectangles are measured from it.
	 */
	private float baseX = 65;
	private float baseY = 475;

	private DigitColumn[] columns = null;

	private float columnSpacing = 15;// 列间距
	private float rowSpacing = 32;// 行间距
	private float lineHeight = 32;// 行高度
	private float width = 200;

	/**
	 * 偏移
	 */
	private byte offset = 0;

	private static PriceAnimation instance = null;

	private MessageCache cache = null;

	private long lastUpdate = 0L;

	private PriceAnimation() {
		cache = new MessageCache();
	}

	/**
	 * Eleven columns, so the longest amount shown is eleven digits; longer strings are dropped
	 * when polled.
	 */
	private byte columnCount = 11;
	/**
	 * Horizontal shift of the panel's right edge: 0 when fully open, -width when collapsed.
	 */
	private float scrollOffset = 0;// 滑动偏移
	private int alpha = 0;

	/**
	 * 1 means the panel is opening or open, 0 means closing or closed; onTouch flips it with 1 -
	 * direction.
	 */
	private byte direction = 1;

	/**
	 * One digit reel: ten strings "0".."9" at fixed x and scrolling y, with targetDigit the digit
	 * to stop on and active set while it is still rolling.
	 */
	private class DigitColumn {
		public DigitColumn() {

		}

		public String[] digits = null;
		public float[] xs = null;
		public float[] ys = null;
		public byte active = 1;// 是否活动
		public byte targetDigit = 0;

		public void reset() {
			if (digits != null) {
				for (String digit : digits) {
					digit = null;
				}
				digits = null;
			}
			if (xs != null) {
				for (float x : xs) {
					x = 0;
				}
				xs = null;
			}
			if (ys != null) {
				for (float y : ys) {
					y = 0;
				}
				ys = null;
			}
			targetDigit = 0;
			active = 1;
		}
	}

	public static synchronized PriceAnimation getInstance() {
		if (instance == null) {
			instance = new PriceAnimation();
		}

		return instance;
	}

	public void release() {

		try {
			// The singleton is cleared only inside this branch, so calling release before load
			// leaves instance in place.
			if (columns != null) {
				for (DigitColumn column : columns) {
					column.reset();
				}
				columns = null;
				if (cache != null) {
					cache.clear();
				}
				if (instance != null) {
					instance = null;
				}
			}
		} catch (Exception e) {
			Logger.log("PriceAnimation Release Err:" + e.toString());
		}

	}

	/**
	 * -1 means idle for both timers; a positive value is the touch time that started a slide or a
	 * tooltip fade.
	 */
	private long pressTime = -1L;
	private long flashTime = -1L;
	private String text = "香烟奖池,使用香烟获胜,/能获得大量金币翡翠兑换实物";

	public void load(Resources res) {
		try {
			pressTime = -1;
			flashTime = -1;

			direction = 1;
			scrollOffset = 0;
			alpha = 0;

			// The arrow timer starts with the bitmap decode, so the first hint cycle counts from
			// load.
			if (arrowBitmap == null) {
				arrowBitmap = GameUtils.decodeRawBitmap(res, R.drawable.arrow);
				lastTick = (int) System.currentTimeMillis();
			}

			// Columns are built once and kept across later load calls; column i sits at x = 65 +
			// 15*i and digit j at y = 475 + 32*j.
			if (columns == null) {
				columns = new DigitColumn[columnCount];
				for (int i = 0; i < columnCount; i++) {
					columns[i] = new DigitColumn();
					columns[i].digits = new String[10];
					columns[i].xs = new float[10];
					columns[i].ys = new float[10];
					for (int j = 0; j < 10; j++) {
						columns[i].digits[j] = Integer.toString(j);
						columns[i].xs[j] = baseX + columnSpacing * i;
						columns[i].ys[j] = baseY + rowSpacing * j;
					}
				}
			}

		} catch (Exception e) {
			Logger.log("PriceAnimation load err:" + e.toString());
		}

	}

	/**
	 * 设置奖池金额
	 * 
	 * @param str
	 */
	public void setPrice(String str) {
		try {
			// lastUpdate restarts here, which also pushes back the one-second wait before
			// drawPrice unlocks the cache.
			cache.addMessage(str);
			lastUpdate = System.currentTimeMillis();
		} catch (Exception e) {
			Logger.log("PriceAnimation setPrice err:" + e.toString());
		}
	}

	private void refreshDigits() {
		try {
			String msg = cache.pollMessage();
			if (msg != null) {
				// Amounts are right-aligned: for "12345", offset = 11 - 5 = 6, columns 0..5 target
				// 0 and columns 6..10 target 1, 2, 3, 4, 5.
				if (msg.length() <= columnCount) {
					offset = (byte) (columnCount - msg.length());
					for (int i = 0; i < columnCount; i++) {
						// A non-digit character makes parseInt throw; the catch logs it and the
						// columns already set keep their new targets.
						columns[i].targetDigit = (byte) (i > offset - 1 ? Integer
								.parseInt(msg.substring(i - offset, i - offset
										+ 1)) : 0);
						columns[i].active = 1;
					}
				}
			}
		} catch (Exception e) {
			Logger.log("PriceAnimation getCacheMessage err:" + e.toString());
		}

	}

	/**
	 * 触屏
	 * 
	 * @param x
	 * @param y
	 */
	public void onTouch(float x, float y) {
		// Touching the number row toggles the panel; the hit box stays at its open position even
		// while scrollOffset has shrunk the drawing.
		try {
			if (x > baseX && x < baseX + width && y > baseY - lineHeight / 2
					&& y < baseY + lineHeight / 2) {
				pressTime = System.currentTimeMillis();
				direction = (byte) (1 - direction);
				if (direction == 0) {
					// Restarting lastTick on collapse makes the hint arrows begin a fresh cycle
					// once the slide ends.
					lastTick = (int) System.currentTimeMillis();
				}
			}
			// The 60-pixel strip left of baseX holds the label, and touching it starts the tooltip
			// fade.
			if (x > baseX - 60 && x < baseX && y > baseY - lineHeight / 2
					&& y < baseY + lineHeight / 2) {
				flashTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			Logger.log("Exception PriceAnimation MouseDown Err:" + e.toString());
		}
	}

	/**
	 * 绘制奖池
	 * 
	 * @param canvas
	 */
	public void drawPrice(Canvas canvas) {
		try {
			Paint paint = new Paint();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setARGB(128, 0, 0, 0);
			// The translucent background runs from 70 pixels left of baseX to the panel's right
			// edge, so it narrows to just the label area as scrollOffset falls to -200.
			canvas.drawRoundRect(new RectF((int) baseX - 70,
					(int) (baseY - lineHeight / 2 - 5), (int) (baseX + width
							+ scrollOffset), (int) (baseY + lineHeight / 2 + 5)), 10, 10, paint);
			canvas.save();
			// Clipping to the same right edge hides digit columns that fall outside the collapsing
			// panel and trims the rows above and below the baseline.
			canvas.clipRect(new Rect((int) baseX - 60, (int) (baseY - lineHeight / 2),
					(int) (baseX + width + scrollOffset), (int) (baseY + lineHeight / 2)));
			Paint dPaint = new Paint();
			dPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			// A vertical gradient from transparent white at the row's top to opaque white at baseY
			// fades digits out as they scroll upward.
			dPaint.setShader(new LinearGradient(baseX - 60, baseY - lineHeight
					/ 2 - 5, baseX - 60, baseY, Color.argb(0, 255, 255, 255),
					Color.argb(255, 255, 255, 255), Shader.TileMode.MIRROR));
			dPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			dPaint.setFakeBoldText(true);
			dPaint.setTextSize(24);
			canvas.drawText("奖池", baseX - 60, baseY + 10, dPaint);

			if (columns != null) {
				// Starting at offset skips the leading-zero columns, so only the significant
				// digits are drawn.
				for (int i = offset; i < columnCount; i++) {
					float ys0 = columns[i].ys[0];
					for (int j = 0; j < 10; j++) {
						canvas.drawText(columns[i].digits[j], columns[i].xs[j],
								columns[i].ys[j] + 10, dPaint);
						if (columns[i].active != 0) {
							// While digit 0 sits below the target line the column rolls up toward
							// it; once at or above it, the column rolls on toward baseY - 320 to
							// wrap around, e.g. going from 5 to 2 it passes 6..9 before resetting.
							if (ys0
									- (baseY - rowSpacing
											* columns[i].targetDigit) > 0) {
								// Moving one tenth of the remaining gap each frame gives an easing
								// roll: from digit 0 to 3 the gap is 96, so the first step is 9.6
								// pixels.
								columns[i].ys[j] -= (ys0 - (baseY - rowSpacing
										* columns[i].targetDigit)) / 10;
							} else {
								columns[i].ys[j] -= (ys0 - (baseY - rowSpacing
										* 10)) / 10;
							}

						}

					}
				}

				byte activeCount = 0;
				for (int i = 0; i < columnCount; i++) {

					// 数值在最顶端，回到最下面
					if (columns[i].ys[0] - (baseY - rowSpacing * 10) <= 10) {
						for (int j = 0; j < 10; j++) {
							columns[i].ys[j] = baseY + rowSpacing * j;
						}
					}

					// Snapping on any frame within 10 pixels puts each digit exactly at baseY +
					// 32*(j - target) and stops further movement.
					if (Math.abs(columns[i].ys[0]
							- (baseY - rowSpacing * columns[i].targetDigit)) <= 10) {
						for (int j = 0; j < 10; j++) {
							columns[i].ys[j] = baseY + rowSpacing * j
									- rowSpacing * columns[i].targetDigit;
						}
						columns[i].active = 0;
						activeCount++;
					}
				}
				// activeCount counts every settled column, including hidden leading ones, so a
				// short amount reaches seven quickly.
				if (activeCount >= 7
						&& ((System.currentTimeMillis() - lastUpdate) > 1000)) {
					cache.setLocked(false);
					lastUpdate = System.currentTimeMillis();
				}
			}
			canvas.restore();
			// 绘制提示文字
			if (flashTime > 0 && text.length() > 0) {
				canvas.save();
				Paint paint2 = new Paint();
				paint2.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint2.setColor(Color.BLACK);
				paint2.setAlpha(alpha);
				// The tooltip string is split on "/" into lines; the box is 35 pixels tall per
				// line and 28 pixels per character of the first line wide.
				String[] texts = text.split("/");
				canvas.drawRoundRect(new RectF((int) (baseX + 10), (int) (baseY
						+ 44 - texts.length * 35), (int) (baseX + 10 + texts[0]
						.length()
						* 28), (int) (baseY + 44)), 20, 20, paint2);

				paint2.setTextSize(23);
				paint2.setColor(Color.YELLOW);
				// Text alpha is double the box alpha, capped at 255, so the text stays opaque
				// while the box reaches only half opacity.
				paint2.setAlpha(alpha * 2 >= 255 ? 255 : alpha * 2);
				for (int i = 0; i < texts.length; i++) {
					canvas.drawText(texts[i], baseX + 18,
							baseY + 64 - texts.length * 30 + i * 30, paint2);
				}
				canvas.restore();
			}
		} catch (Exception e) {
			Logger.log("Exception PriceAnimation drawPrice Err:" + e.toString());
		}

	}

	private void updateAnimation() {
		try {
			if (pressTime > 0) {
				// The step grows with time since the touch, so the slide accelerates; direction 1
				// moves right and direction 0 moves left.
				scrollOffset += (System.currentTimeMillis() - pressTime)
						* (direction * 2 - 1) * 0.1f;
				// For direction 1 this stops at scrollOffset >= 0; for direction 0 at scrollOffset
				// <= -200; either way the value is clamped and the timer cleared.
				if (scrollOffset * (1 - direction * 2) <= width * (direction - 1)) {
					scrollOffset = width * (direction - 1);
					pressTime = -1L;
				}
			}

			if (flashTime > 0) {
				// offset counts 10 ms units: the tooltip fades in over 1.28 s, holds at 128 until
				// 5.28 s, fades out by 6.56 s, then the timer is cleared.
				int offset = (int) ((System.currentTimeMillis() - flashTime) * 0.1f);
				if (offset >= 0 && offset <= 128) {
					alpha = offset;
				}
				if (offset > 128 && offset < 528) {
					alpha = 128;
				}

				if (offset >= 528 && offset <= 656) {
					alpha = 656 - offset;
				}

				if (offset > 656) {
					alpha = 0;
					flashTime = -1L;
				}
			}
		} catch (Exception e) {
			Logger.log("Exception PriceAnimation Update Err:" + e.toString());
		}

	}

	private Bitmap arrowBitmap = null;
	private int lastTick = 0;

	public void drawArrow(Canvas canvas) {
		try {
			canvas.save();
			// Arrows show only while the panel is collapsed and no slide is in progress.
			if (direction == 0 && -1L == pressTime) {
				int tick = (int) (System.currentTimeMillis() - lastTick) / 1000;
				Logger.log("PriceAnimation drawArrow tickCount = " + tick);
				// Seconds since lastTick map to arrow counts 0, 1, 2, 2, 1; at five seconds the
				// count drops to 0 and the cycle restarts.
				if (tick > 2 && tick < 5) {
					tick = 5 - tick;
				} else if (tick > 4 && tick < 6) {
					tick = 0;
					lastTick = (int) System.currentTimeMillis();
				}
				if (tick > 6) {
					tick = 0;
					lastTick = (int) System.currentTimeMillis();
				}
				Paint bitPaint = new Paint();
				bitPaint.setAlpha(71);
				// Each arrow is 16 pixels right of the previous one, drawn at alpha 71.
				for (int i = 0; i < tick; i++) {
					canvas.drawBitmap(arrowBitmap, baseX + i * 16,
							baseY - 5, bitPaint);
				}
			}
			canvas.restore();
		} catch (Exception e) {
			Logger.log("Exception PriceAnimation drawArrow Err:" + e.toString());
		}
	}

	public void draw(Canvas canvas) {
		try {
			// Data and timers are advanced before painting, and arrows are drawn first so the
			// counter panel paints over them.
			refreshDigits();
			updateAnimation();
			drawArrow(canvas);
			drawPrice(canvas);
		} catch (Exception e) {
			Logger.log("PriceAnimation draw err:" + e.toString());
		}
	}
}
