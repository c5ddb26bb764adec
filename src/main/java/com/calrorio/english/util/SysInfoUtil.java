/*
 * Reads the display metrics from the context's resources and reports the screen width and height
 * in pixels.
 */
package com.calrorio.english.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class SysInfoUtil {
	private DisplayMetrics metrics;

	public SysInfoUtil(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public int getWidth() {
		return metrics.widthPixels;
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
