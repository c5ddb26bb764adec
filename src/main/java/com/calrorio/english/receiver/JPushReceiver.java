/*
 * Handles only the JPush notification-opened broadcast and ignores every other action. It opens
 * HomeActivity with the isJPush extra set to true.
 */
package com.calrorio.english.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.calrorio.english.activity.HomeActivity;

/**
 * 点击推送通知后打开首页，由首页打开消息中心
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent home = new Intent(context, HomeActivity.class);
			home.putExtra("isJPush", true);
			// NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP reuses
			// an existing HomeActivity and removes the screens above it.
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(home);
		}
	}
}
