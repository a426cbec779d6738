/*
 * Thin wrappers over android.util.Log with one shared tag, all gated by logEnabled; logErrorObject
 * calls toString, so its argument must be non-null.
 */
package com.melbebex.wyy_ov.utils;

import android.util.Log;

public class LogUtils {
	/**
	 * 开关
	 */
	private static boolean logEnabled = true;
	/**
	 * 日志标签
	 */
	private static String TAG = "";

	public static void logDebug(String msg) {
		if (logEnabled) {
			Log.d(TAG, msg);
		}
	}

	public static void logError(String msg) {
		if (logEnabled) {
			Log.e(TAG, msg);
		}
	}

	public static void logErrorObject(Object msg) {
		if (logEnabled) {
			Log.e(TAG, msg.toString());
		}
	}

	public static void logInfo(String msg) {
		if (logEnabled) {
			Log.i(TAG, msg);
		}
	}

}
