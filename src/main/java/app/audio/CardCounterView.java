/*
 * Draws a small counter panel on a canvas: a back image at the base coordinates with a two-digit
 * number on top, plus an optional call card above the digits. Layout sizes come from a DeskLayout
 * built in the constructor. Callers set the counter and call card, then call drawCounter and
 * drawCallCard when painting. Both sprites are created on first draw and reused, while digit and
 * card bitmaps are decoded on every draw. Exceptions during drawing are logged, not thrown.
 */
package app.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import net.cyberix.pk.game.R;

/**
 * 牌记牌器
 */
public class CardCounterView {
	/** 配置 */
	private DeskLayout config;
	Paint p = null;
	private Context context;
	/** 基坐标 */
	private int baseX;
	private int baseY;
	/** 起始坐标 */
	private int originX;
	private int originY;
	/** 当前叫牌 */
	private Card callCard;
	private int digitWidth;
	private int digitHeight;
	private int digitSpacing;
	/** 当前记牌器的数字值 */
	private int counter;

	/** 精灵 */
	private CardSprite backSprite;
	private CardSprite callSprite;

	private int[] digitImages = new int[10];
	private int backOffsetX;
	private int backOffsetY;

	/**
	 * 构造记牌器
	 * 
	 * @param x
	 *            基坐标
	 * @param y
	 *            基坐标
	 * @param context
	 *            上下文
	 */
	public CardCounterView(int x, int y, Context context) {
		this.context = context;
		this.config = new DeskLayout(context);
		loadDigitImages();
		p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		this.baseX = x;
		this.baseY = y;
		// The digits start at the base position shifted by the configured margins, and the call
		// card is placed relative to this origin.
		originX = this.baseX + config.cardNumMarginLeft;
		originY = this.baseY + config.cardNumMarginTop;
		digitWidth = this.config.cardNumWidth;
		digitHeight = this.config.cardNumHeight;
		digitSpacing = this.config.cardNumDis;
		loadLayout();
	}

	/**
	 * 加载数字卡牌图片
	 */
	private void loadDigitImages() {
		digitImages[0] = R.drawable.num_0;
		digitImages[1] = R.drawable.num_1;
		digitImages[2] = R.drawable.num_2;
		digitImages[3] = R.drawable.num_3;
		digitImages[4] = R.drawable.num_4;
		digitImages[5] = R.drawable.num_5;
		digitImages[6] = R.drawable.num_6;
		digitImages[7] = R.drawable.num_7;
		digitImages[8] = R.drawable.num_8;
		digitImages[9] = R.drawable.num_9;
	}

	/**
	 * 加载布局
	 */
	private void loadLayout() {
		backOffsetX = config.cardBackWidth;
		backOffsetY = config.cardBackHeight;
	}

	/**
	 * 绘制叫牌
	 * 
	 * @param c
	 *            画布
	 */
	public void drawCallCard(Canvas c) {
		try {
			if (callCard == null)
				return;

			if (callSprite == null) {
				// Built once and reused. It sits 6 scaled units left of the card, three digit
				// spacings plus 6 scaled units above the origin, and is 13 scaled units larger
				// than the card in each direction.
				callSprite = new CardSprite(
						(short) (originX - 6 * GameConfig.SCALE_X), (short) (originY
								- 3 * config.cardNumDis - 6 * GameConfig.SCALE_Y),
						R.drawable.call_back_image);
				callSprite.drawWidth = (short) (3 * config.outCardnumWidth / 2 + 13
						* GameConfig.SCALE_X);
				callSprite.drawHeight = (short) (config.outCardnumHeight + 13
						* GameConfig.SCALE_Y);
			}
			callSprite.draw(c);

			// Decoded at one and a half times the configured card width each time this runs.
			Bitmap bmp = GameUtils.decodeScaledBitmap(
					this.context.getResources(), callCard.getImage(),
					(short) (3 * config.outCardnumWidth / 2),
					config.outCardnumHeight);

			c.drawBitmap(
					bmp,
					originX,
					originY - 3 * config.cardNumDis,
					p);
		} catch (Exception e) {
			Logger.log("doDrawCallCard...doDraw.."
					+ e.toString());
		}
	}

	/**
	 * 绘制记牌器
	 * 
	 * @param c
	 *            画布
	 */
	public void drawCounter(Canvas c) {
		try {
			// Nothing is drawn when the counter is 0. Values from 1 to 99 show as two digits; for
			// example, 7 draws 0 then 7.
			if (counter / 10 == 0 && counter % 10 == 0)
				return;

			if (backSprite == null) {
				backSprite = new CardSprite((short) baseX, (short) baseY,
						R.drawable.back);
				backSprite.drawWidth = (short) backOffsetX;
				backSprite.drawHeight = (short) backOffsetY;
			}
			backSprite.draw(c);

			Rect dstRect = new Rect(originX, originY, originX + digitWidth,
					originY + digitHeight);
			c.drawBitmap(GameUtils.decodeRawBitmap(context.getResources(),
					digitImages[counter / 10]), null, dstRect, p);

			// The units digit is placed digitSpacing to the right of the tens digit, at the same
			// size.
			Rect lastRect = new Rect(originX + digitSpacing, originY,
					originX + digitSpacing + digitWidth, originY + digitHeight);
			c.drawBitmap(GameUtils.decodeRawBitmap(context.getResources(),
					digitImages[counter % 10]), null, lastRect, p);
		} catch (Exception e) {
			Logger.log("OtherCard...doDraw.."
					+ e.toString());
		}
	}

	/**
	 * 设置卡牌计数器
	 * 
	 * @param count
	 *            当前记牌值
	 */
	public void setCounter(int count) {
		this.counter = count;
	}

	/**
	 * 设置叫牌
	 * 
	 * @param card
	 *            叫牌
	 */
	public void setCallCard(Card card) {
		Logger.log("----ls setcallcard");
		this.callCard = card;
	}

	/**
	 * 获取叫牌
	 * 
	 * @return 叫牌
	 */
	public Card getCallCard() {
		return callCard;
	}

	/**
	 * 获取当前记牌值
	 * 
	 * @return 当前记牌值
	 */
	public int getCounter() {
		return counter;
	}
}
