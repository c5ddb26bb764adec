package com.baidu.autoupdatesdk;

import android.content.Context;

/**
 * Stand-in for the Baidu app-store update check: there is never an update, so the check completes
 * at once.
 */
public class BDAutoUpdateSDK {

	public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
		// Calls back before returning, while Baidu's check answers later, after asking its store.
		callback.onCheckComplete();
	}
}
