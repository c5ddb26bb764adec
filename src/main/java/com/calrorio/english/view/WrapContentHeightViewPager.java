/*
 * A ViewPager that can shrink or grow to the height of its current page when its parent does not
 * fix that height. Swiping can be turned off with setScrollble, and pages then change only through
 * setCurrentItem. Changing the page asks for a new layout, so onMeasure sizes the pager again for
 * the new page.
 */
package com.calrorio.english.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose height wraps the current page when its own height is not fixed, and whose
 * swiping can be switched off so pages change only through setCurrentItem.
 */
public class WrapContentHeightViewPager extends ViewPager {
	private boolean scrollble = true;

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When scrolling is off, false is returned without calling super, so no drag starts and
		// the touch is not consumed.
		return scrollble && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting while disabled leaves every touch to the page's own views.
		return scrollble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		// The new page may be taller or shorter.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An exact height from the parent always wins. The wrap only works with a
		// FragmentPagerAdapter, because it needs the adapter's object for the current position.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || !(getAdapter() instanceof FragmentPagerAdapter)) {
			return;
		}
		Object current = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem());
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only the child that belongs to the current item sets the height. Other pages are
			// ignored.
			if (getAdapter().isViewFromObject(child, current)) {
				child.measure(widthMeasureSpec, heightMeasureSpec);
				// The pager is measured again with the child's measured height as an exact height,
				// so it takes the current page's size.
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
			}
		}
	}
}
