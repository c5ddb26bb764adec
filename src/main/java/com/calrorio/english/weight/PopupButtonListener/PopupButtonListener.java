/*
 * Callback pair that PopupButton calls when its popup opens and closes.
 */
package com.calrorio.english.weight.PopupButtonListener;

public interface PopupButtonListener {

	public void onShow();
	public void onHide();

}
