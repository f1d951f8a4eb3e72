/*
 * Keeps a new array holding the given Bitmap references, plus an id and bookkeeping fields. The
 * constructor copies bmp element by element, and recycle() releases each live bitmap and then
 * drops the array.
 */
package app.audio;

import android.graphics.Bitmap;

/**
 * 图片信息表
 * 
 */
public class BitmapBuffer {
	/** 图片缓冲数组 */
	public Bitmap[] bitmaps;
	/** 图片标识 */
	public int id;
	/** 所在slot */
	public int slot;
	/** 图片数量 */
	public int size;
	/** 图片模式 */
	public byte mode;
	/** 引用时间戳*/
	public long timestamp;

	/**
	 * 构造图片信息表
	 * 
	 * @param id
	 *            图片标识
	 * @param bmp
	 *            图片组
	 */
	public BitmapBuffer(int id, Bitmap[] bmp) {
		this.size = bmp.length;
		if (bitmaps == null)
			bitmaps = new Bitmap[size];

		this.id = id;
		for (int i = 0; i < size; i++)
			bitmaps[i] = bmp[i];
	}

	/**
	 * 回收图片
	 */
	public void recycle() {
		if (bitmaps == null)
			return;

		for (int i = 0; i < size; i++) {
			if (bitmaps[i] == null || bitmaps[i].isRecycled())
				continue;

			bitmaps[i].recycle();
			bitmaps[i] = null;
		}
		// Nulling the array makes any later recycle() call return at once.
		bitmaps = null;
	}
}
