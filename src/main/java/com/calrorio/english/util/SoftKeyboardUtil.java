/*
 * Hides the soft keyboard, either for whichever view holds focus in an activity or for a given
 * view's window.
 */
package com.calrorio.english.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil {

	/**
	 * 关闭当前焦点所在窗口的软键盘，没有焦点时什么也不做
	 */
	public static void closeKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			hideSystemKeyBoard(activity, view);
		}
	}

	public static void hideSystemKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The request is tied to the window that owns the view, so the view must be attached for
		// its token to refer to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
