/*
 * Wraps a ListView in PullToRefreshBase. It reports whether the list is at its first or last row,
 * and adds the footer as the list's last row when scroll loading is on. As the list's own scroll
 * listener, it starts a load each time the end comes into view.
 */
package com.calrorio.english.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView. With scroll loading on, the footer is the list's last row,
 * and reaching it by scrolling loads more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	private boolean atEnd;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// The wrapper receives the list's scroll callbacks itself. Replacing this listener stops
		// scroll loading.
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// An empty list counts as at its top. Otherwise the first row must be showing and not cut
		// off by the top padding.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		// getCount includes header and footer rows, so with the footer added this is true only
		// when the footer row is showing.
		return listView.getLastVisiblePosition() == listView.getCount() - 1;
	}

	@Override
	protected void onScrollLoadEnabled(boolean enabled) {
		if (enabled) {
			// The footer is added as a row that cannot be selected, and it carries no data object.
			getRefreshableView().addFooterView(mFooter, null, false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Loads more when the last row comes into view, once each time it does, and only for a list
	 * that holds rows of data.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ListView listView = (ListView) view;
		// The list only has data if it holds more rows than its header and footer views, so a list
		// holding only the footer never loads.
		boolean hasData = totalItemCount > listView.getHeaderViewsCount() + listView.getFooterViewsCount();
		// For example, with 20 rows in total, the first visible at 15 and 5 visible, 15 + 5 >= 20
		// counts as the end.
		boolean end = hasData && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (end && !atEnd && isScrollLoadEnabled()) {
			startLoading();
		}
		// Keeping the last result means a load starts only when the list moves into the end, not
		// on every callback while it stays there.
		atEnd = end;
	}
}
