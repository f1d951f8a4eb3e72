/*
 * A singleton that shows system messages as a fading speech bubble near one of three player seats.
 * showMessage inserts a "/" every 24 characters and queues "type duration text" in a MessageCache;
 * each draw polls one entry, parses it back, and shows it until its duration runs out, then
 * unlocks the cache for the next. drawTip picks the anchor from DeskLayout by type, stretches the
 * bubble bitmap to fit the line count and fades alpha in at the start and out over the last two
 * seconds. load must supply the layout and bitmap before drawing.
 */
package app.match;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.audio.DeskLayout;
import app.core.GameUtils;
import app.core.Logger;
import net.cyberix.pk.game.R;

public class SystemMessage {
	private static SystemMessage instance = null;

	private String tip = null;// 气泡显示
	private String text = "";
	private boolean visible = false;
	private byte type = -1;// 玩家类型
	private Bitmap background = null;

	private long startTime = 0L;

	private DeskLayout layout = null;

	/**
	 * Display time in milliseconds for the current bubble; each polled entry overwrites it.
	 */
	private long duration = 6000;
	private MessageCache cache = null;

	public String getText() {
		return text;
	}

	public void clearText() {
		text = "";
	}

	public static synchronized SystemMessage getInstance() {
		if (instance == null) {
			instance = new SystemMessage();
		}
		return instance;
	}

	private SystemMessage() {
		this.visible = false;
		this.cache = new MessageCache();
	}

	public void clearExpired() {
		try {
			// Only the first cached entry is examined per call; an entry with fewer than two
			// space-separated parts throws and is logged.
			if (cache.size() > 0) {
				String s = cache.getMessageAt(0);
				if (s != null) {
					String temp[] = s.split(" ");
					if (temp.length > 0) {
						long startTime = Long.parseLong(temp[1]);
						if ((System.currentTimeMillis() - startTime) / 1000 > 60) {
							cache.removeMessage(s);
							Logger.log("RemoveMessage s = " + s);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.log("Exception SystemMessage AutoClearCache Err:"
					+ e.toString());
		}

	}

	/**
	 * 显示消息
	 * 
	 * @param message
	 * @param type
	 *            玩家类型
	 */
	public void showMessage(String message, byte type) {
		try {
			if (message != null) {
				// Null, empty and all-space messages are ignored and do not change text.
				if (message.replace(" ", "").length() <= 0) {
					return;
				}
			} else {
				return;
			}
			String sysString = "";
			this.text = message;
			// A "/" goes in before every 24th character, e.g. a 50-character message becomes 24,
			// 24 and 2 characters across three lines.
			for (int i = 0; i < message.length(); i++) {
				if (i % 24 == 0 && i != 0) {
					sysString += "/";
				}
				char ch = message.charAt(i);
				sysString += ch;
			}
			// Default display time is 6000 ms. Only the text may contain spaces, since the reader
			// splits on the first two.
			if (cache != null)
				cache.addMessage(Integer.toString(type) + " 6000 "
						+ sysString);
		} catch (Exception e) {
			Logger.log("Exception SystemMessage showSysMessage Err: "
					+ e.toString());
		}

	}

	/**
	 * Same as the other overload, but the entry carries the caller's duration instead of 6000.
	 */
	public void showMessage(String message, byte type, long duration) {
		try {
			if (message != null) {
				if (message.replace(" ", "").length() <= 0) {
					return;
				}
			} else {
				return;
			}
			String sysString = "";
			this.text = message;
			for (int i = 0; i < message.length(); i++) {
				if (i % 24 == 0 && i != 0) {
					sysString += "/";
				}
				char ch = message.charAt(i);
				sysString += ch;
			}
			if (cache != null)
				cache.addMessage(Integer.toString(type) + " "
						+ Long.toString(duration) + " " + sysString);
		} catch (Exception e) {
			Logger.log("Exception SystemMessage showSysMessage Err: "
					+ e.toString());
		}

	}

	/**
	 * 初始化资源
	 * 
	 * @param context
	 */
	public void load(DeskLayout layout, Context context) {
		try {
			Resources res = context.getResources();
			this.layout = layout;
			// The bubble is decoded once at 450 by 50 and reused until release recycles it.
			if (res != null && background == null) {
				background = GameUtils.decodeScaledBitmap(res,
						R.drawable.chatkuang, 450, 50);
			}
		} catch (Exception e) {
			Logger.log("Exception SystemMessage load Err: " + e.toString());
		}

	}

	/**
	 * 释放
	 */
	public void release() {
		try {
			// Recycling and nulling the bitmap lets a later load decode it again.
			if (background != null && !background.isRecycled()) {
				background.recycle();
				background = null;
			}
			if (cache != null) {
				cache.clear();
			}
			if (instance != null) {
				instance = null;
			}
		} catch (Exception e) {
			Logger.log("Exception SystemMessage Release Err:" + e.toString());
		}

	}

	/**
	 * Each polled message replaces the current one and restarts its timer. The tip is everything
	 * after the second space.
	 */
	public void updateFromCache() {

		if (cache != null) {
			String msg = cache.pollMessage();
			if (msg != null) {
				visible = true;
				startTime = System.currentTimeMillis();
				// The limit of 3 keeps spaces inside the message text in temp[2]; an entry lacking
				// fields throws here and leaves visible already true.
				String temp[] = msg.split(" ", 3);
				if (temp.length > 0) {
					type = (byte) Integer.parseInt(temp[0]);
					duration = Long.parseLong(temp[1]);
					tip = temp[2];
				}
			}
		}

	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		try {
			updateFromCache();

			if (visible && cache != null) {
				// On expiry tip is cleared first, so the drawTip call below draws nothing this
				// frame.
				if (System.currentTimeMillis() - startTime > duration) {
					visible = false;
					tip = null;
					cache.setLocked(false);// 可取
				}
				drawTip(canvas);
			}
		} catch (Exception e) {
			Logger.log("Exception SystemMessage draw Err:" + e.toString());
		}

	}

	/**
	 * 绘制系统消息气泡
	 * 
	 * @param canvas
	 */
	private void drawTip(Canvas canvas) {

		try {
			if (background == null || background.isRecycled()) {
				return;
			}
			short left = 0;
			short top = 0;
			// Types other than 0, 1 and 2 keep the anchor at 0, 0.
			switch (type) {
			case 0:
				left = layout.player0SystoastLeft;
				top = layout.player0SystoastTop;
				break;
			case 1:
				left = layout.player1SystoastLeft;
				top = layout.player1SystoastTop;
				break;
			case 2:
				left = layout.player2SystoastLeft;
				top = layout.player2SystoastTop;
				break;
			}

			Paint paint = new Paint();
			paint.setColor(Color.RED);
			int alpha = 0;
			// Alpha rises 1 per 5 ms from the start and, in the last 2000 ms, falls with the time
			// left, e.g. 1000 ms left gives 200; values are clamped to 0..255.
			if (System.currentTimeMillis() - startTime > duration - 2000) {
				alpha = (int) (duration - (System.currentTimeMillis() - startTime)) / 5;
			} else {
				alpha = (int) (System.currentTimeMillis() - startTime) / 5;
			}
			if (alpha < 0)
				alpha = 0;
			if (alpha < 0 || alpha >= 255) {
				alpha = 255;
			}
			paint.setAlpha(alpha);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(24);
			if (tip != null) {
				String[] texts = tip.split("/");
				Rect rect = new Rect(0, 0, background.getWidth(),
						background.getHeight());
				// The bubble is 600 pixels wide centred on left and 40 pixels tall per line of the
				// split text.
				canvas.drawBitmap(background, rect, new Rect(left - 300, top,
						left + 300, top + 40 * texts.length), paint);
				for (int i = 0; i < texts.length; i++) {
					Paint paint2 = new Paint();
					Rect bounds = new Rect();
					paint2.getTextBounds(texts[i], 0, texts[i].length(),
							bounds); // 返回包围整个字符串的最小的一个Rect区域
					// Each line ends at left minus its measured width, with a 30-pixel line pitch
					// starting 30 below top.
					canvas.drawText(texts[i], left - bounds.width(), top + 30
							* (i + 1), paint);
				}

			}

		} catch (Exception e) {
			Logger.log("Exception in drawSysTip err:" + e.toString());
		}

	}

}
