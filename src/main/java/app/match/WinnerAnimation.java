/*
 * Plays a slot-machine style reveal of a prize amount on a Canvas: eleven columns of digit bitmaps
 * scroll upward and ease to a stop on the amount's digits, over a cycling three-frame background.
 * One shared instance is used. Callers set a Context, call load to decode bitmaps and build the
 * columns, then call setPrice to choose targets and start, then call draw every frame. draw both
 * renders and advances the columns. Once enough have settled it waits three seconds, stops and
 * releases every bitmap, so load must run again before the next reveal.
 */
package app.match;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.core.GameUtils;
import app.core.Logger;

public class WinnerAnimation {
    private static WinnerAnimation instance = null;

    private Column[] columns = null;
    /**
     * Layout in canvas pixels: baseY is the row where a settled digit rests, and column i sits at
     * x = centerX + i*itemWidth - 20, so column 10 is at 540 + 380 - 20 = 900.
     */
    private float centerX = 540, baseY = 245;
    private float itemWidth = 38, itemHeight = 53, frameHeight = 74;
    private float stripWidth = 510;
    /**
     * First column that shows a digit; columns before it are neither drawn nor moved.
     */
    private byte startColumn = 0;
    /**
     * Set when scrolling starts, then reset when the three-second display phase begins; also
     * drives the background frame choice.
     */
    private long startTime = 0;
    private Bitmap[] frames = null;
    /**
     * Caps the accepted price length and sizes the column array.
     */
    private byte columnCount = 11;
    private byte phase = 0; // 0=滚动阶段, 1=展示阶段
    private boolean running = false;
    private Bitmap[] digits = null; // 预加载的数字位图
    private Context context = null;
    /**
     * Set by load and cleared when draw finishes a run; draw does nothing unless this and running
     * are both true.
     */
    private boolean loaded = false;

    private WinnerAnimation() {
    }

    /**
     * Lazily creates the single instance; the lock covers only this creation.
     */
    public synchronized static WinnerAnimation getInstance() {
        if (instance == null) {
            instance = new WinnerAnimation();
        }
        return instance;
    }

    /**
     * Recycles the shared digit bitmaps first, then each column's references to those same bitmaps
     * (already recycled ones fail the isRecycled test), then the frames. The nulled arrays mean
     * load must run again before reuse.
     */
    public void release() {
        try {
            // 释放数字位图
            if (digits != null) {
                for (Bitmap bitmap : digits) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                digits = null;
            }

            // 释放列数据
            if (columns != null) {
                for (Column column : columns) {
                    column.clear();
                }
                columns = null;
            }

            // 释放帧位图
            if (frames != null) {
                for (Bitmap frame : frames) {
                    if (frame != null && !frame.isRecycled()) {
                        frame.recycle();
                    }
                }
                frames = null;
            }
        } catch (Exception e) {
            Logger.log("WinnerAnimation Release Err:" + e.toString());
        }
    }

    /**
     * Must be called before load, which reads resources through this context.
     */
    public void setContext(Context ctx) {
        if (context != null) {
            context = null;
        }
        context = ctx;
    }

    public void load() {
        try {
            Resources res = context.getResources();

            // 加载动画帧图片
            int fc = 3;
            frames = new Bitmap[fc];
            if (frames != null) {
                for (int i = 0; i < fc; i++) {
                    // Images are looked up by name: winnerframe0 to winnerframe2 for frames,
                    // winner0 to winner9 for digits. Any exception here is logged and skips
                    // setting loaded, so draw stays inert.
                    int imgId = GameUtils.getDrawableId(context, "winnerframe" + Integer.toString(i));
                    frames[i] = GameUtils.decodeScaledBitmap(res, imgId, 580, 115);
                }
            }

            // 预加载数字位图
            digits = new Bitmap[10];
            if (digits != null) {
                for (int i = 0; i < 10; i++) {
                    int imgId = GameUtils.getDrawableId(context, "winner" + Integer.toString(i));
                    digits[i] = GameUtils.decodeScaledBitmap(res, imgId, 38, 52);
                }
            }

            Logger.log("Release 调试1");

            // 初始化列结构
            if (columns == null) {
                columns = new Column[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    columns[i] = new Column();
                    columns[i].digits = new Bitmap[10];
                    columns[i].xPositions = new float[10];
                    columns[i].yPositions = new float[10];

                    for (int j = 0; j < 10; j++) {
                        columns[i].digits[j] = digits[j];
                        columns[i].xPositions[j] = centerX + i * itemWidth - 20;
                        columns[i].yPositions[j] = (baseY + (itemHeight * j));
                    }
                }
            }

            loaded = true;

            Logger.log("Release 调试2");
        } catch (Exception e) {
            Logger.log("WinnerAnimation load; err:" + e.toString());
        }
    }

    /**
     * Needs load to have built the columns. Digits are right-aligned: "2500" gives startColumn 11
     * - 4 = 7, so columns 7 to 10 target 2, 5, 0, 0 and columns 0 to 6 target 0. A null price or
     * one longer than 11 characters is ignored. A non-digit makes parseInt throw, which is logged
     * and leaves running unchanged.
     */
    public void setPrice(String price) {
        try {
            if (price == null || price.length() > columnCount) {
                return;
            }

            // 计算起始列（奖金可能不足columnCount位）
            startColumn = (byte) (columnCount - price.length());

            // 设置每列的目标数字并开始滚动
            for (int i = 0; i < columnCount; i++) {
                // 设置当前列的目标数字
                if (i > startColumn - 1) {
                    int columnIndex = i - startColumn;
                    int digit = Integer.parseInt(price.substring(
                            columnIndex,
                            columnIndex + 1));
                    columns[i].targetDigit = (byte) digit;
                } else {
                    columns[i].targetDigit = 0;
                }
                columns[i].moving = 1;
            }

            // 重置动画状态
            startTime = System.currentTimeMillis();
            running = true;
        } catch (Exception e) {
            Logger.log("WinnerAnimation setPrice Err:" + e.toString());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void draw(Canvas targetCanvas) {
        try {
            if (!running || !loaded) {
                return;
            }

            // 绘制背景帧
            if (frames != null) {
                long elapsed = System.currentTimeMillis() - startTime;
                // The cast applies to elapsed before the modulo, so the frame changes every
                // millisecond: 1001 ms elapsed picks 1001 % 3 = 2.
                int frameIndex = (int) elapsed % frames.length;
                // Drawn at (centerX - 170, baseY - frameHeight/2 - 30) = (370, 178).
                targetCanvas.drawBitmap(
                        frames[frameIndex],
                        centerX - 170,
                        baseY - frameHeight / 2 - 30,
                        null
                );
            }

            // 绘制滚动数字
            targetCanvas.save();

            // 裁剪绘制区域
            Rect clipRect = new Rect(
                    (int) (centerX - 80),
                    (int) (baseY - itemHeight / 2 - 5),
                    (int) (centerX + itemWidth * columnCount - 20),
                    (int) (baseY + itemHeight / 2 - 2)
            );
            // Clips to x 460..938 and y 213..269. With the -30 draw offset, only digits near the
            // rest row (top at 215) show. The save before and restore after keep this clip off
            // later drawing.
            targetCanvas.clipRect(clipRect);
            // 绘制并更新各列数字
            if (columns != null) {
                for (int i = startColumn; i < columnCount; i++) {
                    for (int j = 0; j < 10; j++) {
                        targetCanvas.drawBitmap(
                                columns[i].digits[j],
                                columns[i].xPositions[j],
                                columns[i].yPositions[j] - 30,
                                null
                        );
                        if (columns[i].moving != 0) {
                            // 更新位置
                            if (columns[i].yPositions[j] - itemHeight * j - (baseY - itemHeight * columns[i].targetDigit) > 0) {
                                // A column's strip moves as one, since d = yPositions[j] -
                                // itemHeight*j - baseY is equal for every j. While d is above
                                // -itemHeight*targetDigit, the strip closes a tenth of the gap per
                                // frame: for target 5, d goes from 0 toward -265 by 26.5, then
                                // 23.85. Otherwise, as for target 0, it heads toward -10 rows
                                // (-530).
                                columns[i].yPositions[j] -= ((columns[i].yPositions[j] - itemHeight * j - (baseY - itemHeight * columns[i].targetDigit)) / 10);
                            } else {
                                columns[i].yPositions[j] -= ((columns[i].yPositions[j] - itemHeight * j - (baseY - itemHeight * 10)) / 10);
                            }
                        }
                    }
                }

                byte mc = 0;
                for (int i = 0; i < columnCount; i++) {
                    // A strip within 10 px of -530 wraps back to d = 0; starting from 0 at a tenth
                    // per frame, that takes about 38 frames. For target 0, d = 0 is also the stop
                    // position.
                    if (columns[i].yPositions[0] - (baseY - itemHeight * 10) <= 10) {
                        for (int j = 0; j < 10; j++) {
                            columns[i].yPositions[j] = (baseY + (itemHeight * j));
                        }
                    }
                    // A strip within 10 px of its target snaps exactly and stops. Settled columns
                    // pass this test on every frame, so mc counts all settled columns, including
                    // those before startColumn, which stay at d = 0 with target 0.
                    if (Math.abs(columns[i].yPositions[0] - (baseY - itemHeight * columns[i].targetDigit)) <= 10) {
                        for (int j = 0; j < 10; j++) {
                            columns[i].yPositions[j] = (baseY + (itemHeight * j) - itemHeight * columns[i].targetDigit);
                        }
                        columns[i].moving = 0;
                        mc++;
                    }
                }
                // The first frame with at least nine settled columns starts the display phase.
                // Three seconds later draw stops, clears loaded and releases the bitmaps.
                if (mc >= 9) {
                    if (phase == 0) {
                        startTime = System.currentTimeMillis();
                        phase = 1;
                    }
                    if (System.currentTimeMillis() - startTime > 3000) {
                        running = false;
                        loaded = false;
                        phase = 0;
                        this.release();
                    }
                }
            }
            targetCanvas.restore();
        } catch (Exception e) {
            Logger.log("WinnerAnimation draw Err:" + e.toString());
        }
    }

    // 内部类：表示一列滚动数字
    private class Column {
        public Bitmap digits[] = null;
        public float xPositions[] = null;
        public float yPositions[] = null;
        public byte moving = 1; // 0=非滚动, 1=滚动
        public byte targetDigit = 0; // 目标数字0-9

        public Column() {

        }

        /**
         * These digit bitmaps are the same objects as the outer digits array, so recycling here
         * recycles those too; already recycled ones are skipped. Resets the column to moving with
         * target 0.
         */
        public void clear() {
            if (digits != null) {
                for (Bitmap bitmap : digits) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                digits = null;
            }
            if (xPositions != null) {
                for (float bitmap : xPositions) {
                }
                xPositions = null;
            }
            if (yPositions != null) {
                for (float bitmap : yPositions) {
                }
                yPositions = null;
            }
            targetDigit = 0;
            moving = 1;
        }
    }
}
