/*
 * All four methods ignore their arguments, whereas JPush's init starts its push service.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK. There is no push service to reach here, so these calls do
 * nothing. The SDK broadcasts ACTION_NOTIFICATION_OPENED, with the app's package as category,
 * when the user opens one of its notifications.
 */
public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
