/*
 * Reuses OptionAdapter's counting, recycling and text binding unchanged, swapping in the popup
 * item layout and that layout's text view id.
 */
package com.calrorio.english.adapter;

import android.content.Context;

import com.calrorio.english.R;

import java.util.List;

/**
 * Province, city and area rows of the test-centre filter popups. The list is kept by reference:
 * TestCenterActivity refills it in place.
 */
public class PopAdapter extends OptionAdapter {

	public PopAdapter(Context context, List<String> items) {
		super(context, items, R.layout.popwindow_item, R.id.testCenter_pop_item);
	}
}
