/*
 * Holds one tile's kind, short position and size, visibility flag and bitmap. recycleBitmap frees
 * the bitmap and nulls the field, so later calls do nothing.
 */
package app.audio;

import android.graphics.Bitmap;

public class TileSprite {

    public byte kind;
    public short posX;
    public short posY;
    public short width;
    public short height;
    public boolean visible;
    public Bitmap bitmap;

    /**
     * 当不使用这些Bitmap对象的时候，回收它们占用的内存
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
