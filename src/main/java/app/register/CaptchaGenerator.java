/*
 * Draws a numeric captcha image and keeps its text for later checking. Each generateBitmap call on
 * the shared instance makes a fresh four-digit code. It paints the code onto a 200×80 bitmap with
 * a random background, four noise lines and ten noise points, giving each digit its own colour,
 * weight and slant. getCode and verify refer to the code of the latest bitmap, so generateBitmap
 * must run before verify. The text cursor and background colour live in fields, so drawing calls
 * on one instance must not overlap.
 */
package app.register;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class CaptchaGenerator {
	/**
	 * Lazily created shared instance; synchronization makes concurrent first calls receive the
	 * same object.
	 */
	public static synchronized CaptchaGenerator getInstance() {
		if (instance == null) {
			instance = new CaptchaGenerator();
		}
		return instance;
	}

	public Bitmap generateBitmap() {
		// Resets the cursor so each image starts at the left edge; without it, digits would drift
		// further right on every call.
		this.textX = 0;
		Bitmap result = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		this.code = this.generateCode();
		this.backgroundColor = this.randomColor();
		canvas.drawColor(this.backgroundColor);
		Paint paint = new Paint();
		paint.setTextSize((float) this.textSize);
		int i = 0;
		// Noise goes down before the digits, so the digits are painted over the lines and points.
		while (i < this.lineCount) {
			this.drawNoiseLine(canvas, paint);
			++i;
		}
		i = 0;
		while (i < this.pointCount) {
			this.drawNoisePoint(canvas, paint);
			++i;
		}
		i = 0;
		while (i < this.code.length()) {
			this.stylePaint(paint);
			this.advancePosition();
			canvas.drawText(new StringBuilder(String.valueOf(this.code.charAt(i)))
					.toString(), (float) this.textX, (float) this.textY, paint);
			++i;
		}
		canvas.save(31);
		canvas.restore();

		return result;
	}

	public String getCode() {
		return this.code;
	}

	private String generateCode() {
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < this.codeLength) {
			// Digits are picked uniformly with repetition, so the default length allows 10^4 =
			// 10000 codes.
			result.append(DIGITS[this.random.nextInt(DIGITS.length)]);
			++i;
		}
		return result.toString();
	}

	private void drawNoisePoint(Canvas canvas, Paint paint) {
		int x;
		int y;
		int color;
		color = this.randomColor();
		// Redraws until the colour differs from the background so the point stays visible; among
		// 16777216 possible colours a retry is rare.
		while (color == this.backgroundColor) {
			color = this.randomColor();
		}
		x = this.random.nextInt(this.width);
		y = this.random.nextInt(this.height);
		paint.setStrokeWidth(5F);
		paint.setColor(color);
		canvas.drawPoint((float) x, (float) y, paint);
	}

	private void drawNoiseLine(Canvas canvas, Paint paint) {
		int x1 = 0;
		int y1 = 0;
		int x2 = 0;
		int y2 = 0;
		int color = this.randomColor();
		while (color == this.backgroundColor) {
			color = this.randomColor();
		}
		x1 = this.random.nextInt(this.width);
		y1 = this.random.nextInt(this.height);
		x2 = this.random.nextInt(this.width);
		y2 = this.random.nextInt(this.height);
		paint.setStrokeWidth(5F);
		paint.setColor(color);
		canvas.drawLine((float) x1, (float) y1, (float) x2, (float) y2, paint);
	}

	private int randomColor() {
		return this.randomColorScaled(1);
	}

	/**
	 * Divides each channel by scale, which darkens the colour: scale 1 keeps the full 0–255 range,
	 * and scale 2 would cap each channel at 127.
	 */
	private int randomColorScaled(int scale) {
		int red;
		int green;
		int blue;
		red = this.random.nextInt(256) / scale;
		green = this.random.nextInt(256) / scale;
		blue = this.random.nextInt(256) / scale;
		return Color.rgb(red, green, blue);
	}

	private void stylePaint(Paint paint) {
		int color = this.randomColor();
		while (color == this.backgroundColor) {
			color = this.randomColor();
		}
		paint.setColor(color);
		paint.setFakeBoldText(this.random.nextBoolean());
		// Skew is 0.0 to 1.0 in tenths, negated half the time, so the slant ranges from -1.0 to
		// 1.0.
		float skewness = this.random.nextInt(11) / 10f;
		if (!this.random.nextBoolean()) {
			skewness = -skewness;
		}
		paint.setTextSkewX(skewness);
	}

	private void advancePosition() {
		// Trace: x starts at 0 and grows by 10 plus 0–39 per digit, so the fourth digit starts
		// between 40 and 196; y is set fresh each time to 50–79.
		this.textX += this.xStep + this.random.nextInt(this.xJitter);
		this.textY = this.yBase + this.random.nextInt(this.yJitter);
	}

	/**
	 * 验证输入记录（忽略大小写）.
	 */
	public boolean verify(String inputCode) {
		// Case is ignored by lowercasing both sides. Null or empty input is rejected before the
		// stored code is read.
		return ((inputCode != null) && (inputCode.compareTo("") != 0) && (inputCode
				.toLowerCase().compareTo(this.code.toLowerCase()) == 0));
	}

	private static final int DEFAULT_Y_BASE = 50;

	private static final int DEFAULT_CODE_LENGTH = 4;

	private static final int DEFAULT_LINE_COUNT = 4;

	private static final int DEFAULT_TEXT_SIZE = 50;

	private static final int DEFAULT_POINT_COUNT = 10;

	private static final int DEFAULT_WIDTH = 200;

	private static final int DEFAULT_HEIGHT = 80;

	private static final int DEFAULT_X_STEP = 10;

	private static final int DEFAULT_X_JITTER = 40;

	private static final int DEFAULT_Y_JITTER = 30;

	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9' };

	private static CaptchaGenerator instance;

	private String code;

	private int width = DEFAULT_WIDTH;

	private int height = DEFAULT_HEIGHT;

	/**
	 * Running horizontal cursor, advanced once per digit and reset at the start of each image.
	 */
	private int textX;

	private int textY;

	private int xStep = DEFAULT_X_STEP;

	private int xJitter = DEFAULT_X_JITTER;

	private int yBase = DEFAULT_Y_BASE;

	private int yJitter = DEFAULT_Y_JITTER;

	private int codeLength = DEFAULT_CODE_LENGTH;

	private int lineCount = DEFAULT_LINE_COUNT;

	private int textSize = DEFAULT_TEXT_SIZE;

	private int pointCount = DEFAULT_POINT_COUNT;

	private Random random = new Random();

	/**
	 * Starts as white but each generateBitmap replaces it with a random colour; the colour-retry
	 * loops compare against it.
	 */
	private int backgroundColor = Color.WHITE;
}
