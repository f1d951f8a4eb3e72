/*
 * Holds one goods entry: id, price, owned count, text fields and an optional bitmap. clear drops
 * the text fields and recycles the image. copyFrom copies the plain fields from another entry.
 * logInfo writes each field as its own log line after a caller-given prefix.
 */
package app.match;

import android.graphics.Bitmap;

import app.core.Logger;

public class GoodsInfo {
	public int id = 0;
	public int price = 0;
	public long count = 0L;
	public String name = null;
	public String description = null;
	public String resId = null;
	public String unit = null;
	public Bitmap image = null;

	public void clear() {
		name = null;
		description = null;
		unit = null;
		resId = null;
		// After clear, image is null unless it was already recycled. id, price and count are
		// kept.
		if ((image != null) && (!image.isRecycled())) {
			image.recycle();
			image = null;
		}
	}

	/**
	 * Copies every field except image, so this object keeps its own bitmap. A null cpy throws.
	 */
	public void copyFrom(GoodsInfo cpy) {
		id = cpy.id;
		price = cpy.price;
		count = cpy.count;
		name = cpy.name;
		description = cpy.description;
		resId = cpy.resId;
		unit = cpy.unit;
	}

	/**
	 * Builds the resource key from the numeric id; for example, id 3 gives "goods3".
	 */
	public void assignResIdFromId() {
		resId = ("goods" + id);
	}

	public void logInfo(String pref) {
		Logger.log(new StringBuilder(String.valueOf(pref)).append(" PId = ")
				.append(id).toString());
		Logger.log(new StringBuilder(String.valueOf(pref)).append(" pName = ")
				.append(name).toString());
		Logger.log(new StringBuilder(String.valueOf(pref)).append(" PDes = ")
				.append(description).toString());
		Logger.log(new StringBuilder(String.valueOf(pref)).append(" PResid = ")
				.append(resId).toString());
		Logger.log(new StringBuilder(String.valueOf(pref)).append(" PPrice = ")
				.append(price).toString());
		Logger.log(new StringBuilder(String.valueOf(pref)).append(" Unit = ")
				.append(unit).toString());
	}
}
