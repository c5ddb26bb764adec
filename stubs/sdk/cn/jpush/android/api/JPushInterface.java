package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK. There is no push service to reach here, so these calls do
 * nothing.
 */
public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
