/*
 * Sends debug, verbose and warning messages to android.util.Log only while XConfig.isPrintLog is
 * true. The flag is read on every call, so changing it takes effect at once.
 */
package com.calrorio.english.util;

import android.util.Log;

import com.calrorio.english.XConfig;

/**
 * 日志，XConfig.isPrintLog 为 false 时不打印
 */
public class Logger {

	public static void d(String tag, String msg) {
		if (XConfig.isPrintLog) {
			Log.d(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (XConfig.isPrintLog) {
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (XConfig.isPrintLog) {
			Log.w(tag, msg);
		}
	}
}
