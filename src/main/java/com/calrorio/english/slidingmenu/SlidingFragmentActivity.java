/*
 * onCreate inflates the SlidingMenu container, so setBehindContentView and setContentView may only
 * be called after super.onCreate has run. Called any earlier, they find mSlidingMenu still null
 * and throw.
 */
package com.calrorio.english.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calrorio.english.R;

/**
 * A FragmentActivity whose content sits on a SlidingMenu. The layout given to
 * setBehindContentView becomes the menu, the one given to setContentView the content; both are
 * part of the window, so findViewById finds the views of either.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = (SlidingMenu) getLayoutInflater().inflate(R.layout.slidingmenumain, null);
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setBehindContent(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
		// Each call replaces only the content and sets the same SlidingMenu as the window content
		// again; the menu layout set earlier stays in place.
		super.setContentView(mSlidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}
}
