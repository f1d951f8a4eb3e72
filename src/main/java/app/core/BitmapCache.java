package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Decodes each drawable id once and keeps the bitmap until it is recycled. setResources must be
 * called before the first lookup.
 */
public class BitmapCache {
	private static BitmapCache instance = null;

	private Resources resources;
	private final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	private final RectF rect = new RectF();
	private final Paint smooth = new Paint(Paint.FILTER_BITMAP_FLAG);

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void setResources(Resources resources) {
		this.resources = resources;
	}

	private synchronized Bitmap get(int resId) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = GameUtils.decodeRawBitmap(resources, resId);
			if (bitmap != null) {
				bitmaps.put(resId, bitmap);
			}
		}
		return bitmap;
	}

	public int getWidth(int resId) {
		Bitmap bitmap = get(resId);
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight(int resId) {
		Bitmap bitmap = get(resId);
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	/**
	 * Draws the image stretched to w by h at x, y.
	 */
	public void drawBitmap(int resId, float x, float y, short w, short h, Canvas canvas) {
		draw(resId, x, y, w, h, canvas, null);
	}

	/**
	 * As drawBitmap, with filtering for a smoother scaled image.
	 */
	public void drawBitmapScaled(int resId, float x, float y, short w, short h, Canvas canvas) {
		draw(resId, x, y, w, h, canvas, smooth);
	}

	private synchronized void draw(int resId, float x, float y, short w, short h, Canvas canvas,
			Paint paint) {
		Bitmap bitmap = get(resId);
		if (bitmap == null) {
			return;
		}
		rect.set(x, y, x + w, y + h);
		canvas.drawBitmap(bitmap, null, rect, paint);
	}

	/** Recycles every cached bitmap except resId. */
	public synchronized void recycleExcept(int resId) {
		Iterator<Map.Entry<Integer, Bitmap>> it = bitmaps.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Bitmap> entry = it.next();
			if (entry.getKey() != resId) {
				entry.getValue().recycle();
				it.remove();
			}
		}
	}

	public synchronized void recycleAll() {
		for (Bitmap bitmap : bitmaps.values()) {
			bitmap.recycle();
		}
		bitmaps.clear();
	}
}
