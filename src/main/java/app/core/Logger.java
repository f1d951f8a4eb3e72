package app.core;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
	private static final String TAG = "pk";

	public static void log(String s) {
		Log.d(TAG, s);
	}

	public static void info(String s) {
		Log.i(TAG, s);
	}

	public static void close() {
	}
}
