/*
 * Shows a short toast whose text comes from a string resource id.
 */
package com.calrorio.english.util;

import android.content.Context;
import android.widget.Toast;

public class ShowToastUtil {

	public static void Show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
