package app.audio;

import android.graphics.Canvas;

import app.core.BitmapCache;

/**
 * 卡牌精灵
 * 
 */
public class CardSprite {
	/** 牌横坐标 */
	public short x;
	/** 牌纵坐标 */
	public short y;
	/** 牌横坐标偏移量 */
	public short offsetX = 0;
	/** 牌纵坐标偏移量 */
	public short offsetY = 0;
	/** 显示标识 */
	public boolean visible = false;
	/** 牌图标 */
	public int cardValue = 0;
	/** 标签 */
	public int tag = 0;
	/** 卡牌缩放倍数 */
	public float scale = 1.0f;
	/** 卡牌缓冲宽度 */
	public short cachedWidth = 0;
	/** 卡牌缓冲高度 */
	public short cachedHeight = 0;
	/** 实际显示宽度 */
	public short drawWidth = 0;
	/** 实际显示高度 */
	public short drawHeight = 0;

	/**
	 * 构造卡牌精灵
	 * 
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 * @param cardValue
	 *            牌图标
	 */
	public CardSprite(short x, short y, int cardValue) {
		this.x = x;
		this.y = y;
		this.cardValue = cardValue;
	}

	/**
	 * 获取牌宽度
	 * 
	 * @return 牌宽度
	 */
	public short getWidth() {
		// An empty sprite, with cardValue 0, always reports size 0 without touching the cache.
		if (cardValue == 0)
			return 0;

		// A cached value of 0 means it has not been looked up yet, so a size that really is 0 is
		// fetched again on every call.
		if (cachedWidth == 0) {
			cachedWidth = (short) BitmapCache.getInstance().getWidth(
					cardValue);
		}
		return cachedWidth;
	}

	/**
	 * 获取牌高度
	 * 
	 * @return 牌高度
	 */
	public short getHeight() {
		if (cardValue == 0)
			return 0;

		if (cachedHeight == 0) {
			cachedHeight = (short) BitmapCache.getInstance()
					.getHeight(cardValue);
		}
		return cachedHeight;
	}

	/**
	 * 绘制牌
	 * 
	 * @param canvas
	 *            画布
	 */
	public void draw(Canvas canvas) {
		// Both position and size are multiplied by scale. For example, scale 1.5 with x 100 and
		// offsetX 20 draws at 180.
		if (cardValue != 0) {
			BitmapCache.getInstance().drawBitmap(cardValue,
					scale * (x + offsetX), scale * (y + offsetY),
					(short) (scale * drawWidth), (short) (scale * drawHeight),
					canvas);
		}
	}

	/**
	 * 绘制图片
	 * 
	 * @param canvas
	 *            画布
	 * @param image
	 *            图片内容
	 */
	public void drawImage(Canvas canvas, int image) {
		// Draws any image id with this sprite's geometry. An image of 0 draws nothing.
		if (image != 0) {
			BitmapCache.getInstance().drawBitmap(image, scale * (x + offsetX),
					scale * (y + offsetY), (short) (scale * drawWidth),
					(short) (scale * drawHeight), canvas);
		}
	}

	/**
	 * 绘制牌正面
	 * 
	 * @param canvas
	 *            画布
	 */
	public void drawFace(Canvas canvas) {
		if (cardValue != 0) {
			BitmapCache.getInstance().drawBitmapScaled(
					cardValue, scale * (x + offsetX), scale * (y + offsetY),
					(short) (scale * drawWidth), (short) (scale * drawHeight),
					canvas);
		}
	}

	/**
	 * 清空内容
	 */
	public void reset() {
		// Only the card value is cleared. Position, offsets, scale and cached sizes are kept.
		cardValue = 0;
	}
}
