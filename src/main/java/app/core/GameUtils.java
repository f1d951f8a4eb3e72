package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import app.audio.GameState;

import billing.RechargeSdk;
import telecom.TelecomPay;

import com.evrevan.NetUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 字节、数据包、图片、网络等公用方法
 */
public class GameUtils {

	/** 数据包长度 */
	private static final int MSG_LENGTH = 272;

	private static GameUtils instance;

	public static GameUtils getInstance() {
		if (instance == null)
			instance = new GameUtils();
		return instance;
	}

	/** 运营商短信计费(移动、联通),结果回调 callback */
	public void pay(Activity activity, String gameId, String spId, String type, short price, String userName,
			RechargeSdk.RechargeCallback callback) {
		RechargeSdk.pay(activity, gameId, spId, type, price, userName, callback);
	}

	/** 电信短信计费,结果回调 callback */
	public void pay(Activity activity, String gameId, String spId, String type, short price, String userName,
			TelecomPay.RechargeCallback callback) {
		TelecomPay.pay(activity, gameId, spId, type, price, userName, callback);
	}

	private static ByteBuffer le(byte[] b) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	public static int readIntLE(byte[] b, int off) {
		return le(b).getInt(off);
	}

	public static long readLongLE(byte[] b, int off) {
		return le(b).getLong(off);
	}

	public static short readShortLE(byte[] b, int off) {
		return le(b).getShort(off);
	}

	public static short readShortBE(byte[] b, int off) {
		return ByteBuffer.wrap(b).getShort(off);
	}

	public static byte[] writeIntLE(byte[] b, int off, int v) {
		le(b).putInt(off, v);
		return b;
	}

	public static byte[] writeShortLE(byte[] b, int off, short v) {
		le(b).putShort(off, v);
		return b;
	}

	public static void writeIntLowBytes(byte[] b, int off, int v) {
		writeIntLE(b, off, v);
	}

	public static byte[] copyBytes(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
		return dst;
	}

	/** 字节数,到第一个 0 为止,最多 max */
	public static int cstringLength(byte[] b, int off, int max) {
		int n = 0;
		while (n < max && off + n < b.length && b[off + n] != 0)
			n++;
		return n;
	}

	/** GBK 字符串,遇到 0 结束 */
	public static String readGbkString(byte[] b, int off, int len) {
		return new String(b, off, cstringLength(b, off, len), Charset.forName("GBK"));
	}

	/** GB2312 编码后的字节数,汉字算 2 */
	public static int getDisplayLength(String s) {
		return s.getBytes(Charset.forName("GB2312")).length;
	}

	/** 座位标志 1,2,4,8 对应 0,1,2,3 */
	public static int bitShiftCount(int v) {
		return Integer.numberOfTrailingZeros(v);
	}

	/** 相对自己的座位: 0 自己,逆时针 1,2,3 */
	public static byte relativeSeat(byte seat, byte ownSeat) {
		return (byte) ((bitShiftCount(ownSeat & 0xFF) - bitShiftCount(seat & 0xFF) + 4) & 3);
	}

	public static boolean isPointInRect(float left, float top, float w, float h, float x, float y) {
		return x >= left && x <= left + w && y >= top && y <= top + h;
	}

	/**
	 * 打包: cards[240] 在前,其余字段按 GameState 的声明顺序,小端
	 */
	public static byte[] packMessage(GameState g) {
		ByteBuffer b = ByteBuffer.allocate(MSG_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		b.put(g.cards, 0, 240).putShort(g.score).putShort(g.round).put(g.phase).put(g.turn).put(g.wins)
				.put(g.flags).putInt(g.pot).putInt(g.bet).putInt(g.spent).putShort(g.bonus).putShort(g.penalty)
				.putInt(g.rounds).putInt(g.total);
		return b.array();
	}

	public static GameState parseMessage(GameState g, byte[] bytes) {
		if (g == null)
			g = new GameState();
		ByteBuffer b = le(bytes);
		b.get(g.cards, 0, 240);
		g.score = b.getShort();
		g.round = b.getShort();
		g.phase = b.get();
		g.turn = b.get();
		g.wins = b.get();
		g.flags = b.get();
		g.pot = b.getInt();
		g.bet = b.getInt();
		g.spent = b.getInt();
		g.bonus = b.getShort();
		g.penalty = b.getShort();
		g.rounds = b.getInt();
		g.total = b.getInt();
		return g;
	}

	/** 按原始像素解码,不做密度缩放 */
	public static Bitmap decodeRawBitmap(Resources r, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		return BitmapFactory.decodeResource(r, resId, opts);
	}

	public static Bitmap decodeScaledBitmap(Resources r, int resId, int w, int h) {
		return Bitmap.createScaledBitmap(decodeRawBitmap(r, resId), w, h, true);
	}

	public static int getDrawableId(Context c, String name) {
		return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
	}

	public static InputStream postFormEncoded(String url, Map params, String enc) {
		return NetUtils.openPostStream(url, params, enc);
	}

	public static InputStream postForm(String url, Map params, String enc) {
		return NetUtils.openPostStream(url, params, enc);
	}

	public static InputStream openGetStream(String url) {
		return NetUtils.openGetStream(url);
	}

	public static InputStream openPostStreamGb2312(String url) {
		return NetUtils.openPostStream(url, null, "GB2312");
	}

	public static String readStreamToString(InputStream in) {
		return NetUtils.readStreamToString(in);
	}

	public static boolean isNetworkConnected(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** IMEI,取不到时用 ANDROID_ID,再不行为 "0" */
	public static String getDeviceId(Context c) {
		String id = null;
		try {
			id = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			Logger.log("getDeviceId: " + e);
		}
		if (id == null)
			id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "0" : id;
	}

	public static void showToast(Context c, String text, int duration, boolean flag) {
		Toast.makeText(c, text, duration).show();
	}

	/** 统计事件,没有统计服务器,只记日志 */
	public static void logEvent(String e) {
		Logger.log("event " + e);
	}

	public static void sendSignedRequest(String tag) {
		Logger.log("event " + tag);
	}
}
