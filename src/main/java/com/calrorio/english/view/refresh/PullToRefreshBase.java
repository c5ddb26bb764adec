/*
 * Stacks a header of height 0 above a refreshable view made by a subclass, and turns vertical
 * drags into refresh and load-more requests. Touch handling compares each move with the down
 * position. A downward move past the touch slop, with the view at its top, starts a pull that
 * resizes the header. On release, the header refreshes or collapses depending on its state. An
 * upward move at the end, or the subclass's scroll callback, calls startLoading, which sets the
 * footer to REFRESHING. The listener hears both kinds of request, and the caller ends them with
 * onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.calrorio.english.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A refreshable view with a header above it: pulling down while the view is at its top reveals
 * the header, and releasing past the header's height refreshes. Subclasses start loading more
 * (the footer) when scrolled or pulled up to the end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * onPullDownToRefresh is called from startRefreshing and onPullUpToRefresh from startLoading.
	 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The header moves half as far as the finger. */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final LoadingLayout mHeader;
	/**
	 * Protected so a subclass can place the footer inside its own view. The base class never adds
	 * it.
	 */
	protected final LoadingLayout mFooter;
	private final int mTouchSlop;
	private OnRefreshListener<T> mListener;
	private boolean mPullRefreshEnabled = true;
	/**
	 * Controls loading more by dragging up at the end. Loading more by scrolling is controlled
	 * separately by mScrollLoadEnabled.
	 */
	private boolean mPullLoadEnabled;
	private boolean mScrollLoadEnabled;
	/**
	 * While false, startLoading does nothing and a finished load leaves the footer at
	 * NO_MORE_DATA.
	 */
	private boolean mHasMoreData = true;
	private float mDownY;
	/**
	 * True once the current gesture has been taken as a pull-down. It is cleared on every down and
	 * on release.
	 */
	private boolean mPulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context, true);
		mFooter = new LoadingLayout(context, false);
		// This runs inside the super constructor chain, before the subclass's own field
		// initializers, so implementations must not depend on them.
		mRefreshableView = createRefreshableView(context, attrs);
		// The header starts at height 0 and is hidden. The refreshable view has weight 1 and fills
		// the rest.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row at the top. */
	protected abstract boolean isReadyForPullDown();

	/** True when the refreshable view shows its last row. */
	protected abstract boolean isReadyForPullUp();

	/** Adds the footer where the refreshable view shows it. */
	protected abstract void onScrollLoadEnabled(boolean enabled);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
		// Tells the subclass, which decides where the footer goes.
		onScrollLoadEnabled(scrollLoadEnabled);
	}

	protected boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/**
	 * false shows "no more data" in the footer and stops loading more; true allows it again.
	 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// Changing the flag also resets the footer's text at once.
		mFooter.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeader.setLastUpdatedLabel(label);
	}

	public void onPullDownRefreshComplete() {
		// The header collapses first and is then set to RESET. While refreshing, onPull keeps the
		// state, so the reset must come second.
		mHeader.onPull(0);
		mHeader.setState(ILoadingLayout.State.RESET);
	}

	public void onPullUpRefreshComplete() {
		// Only a running load is ended, so a footer already at NO_MORE_DATA stays as it is.
		if (mFooter.getState() == ILoadingLayout.State.REFRESHING) {
			mFooter.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	/**
	 * Starts loading more unless a load is running or there is no more data.
	 */
	protected void startLoading() {
		// This guard stops repeated moves or scroll callbacks from calling the listener twice for
		// one load.
		if (mHasMoreData && mFooter.getState() != ILoadingLayout.State.REFRESHING) {
			mFooter.setState(ILoadingLayout.State.REFRESHING);
			if (mListener != null) {
				mListener.onPullUpToRefresh(this);
			}
		}
	}

	private void startRefreshing() {
		// The state is set before onPull, so onPull keeps REFRESHING and holds the header open at
		// exactly its content height.
		mHeader.setState(ILoadingLayout.State.REFRESHING);
		mHeader.onPull(mHeader.getContentSize());
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}

	/** Decides from a move whether the finger pulls the header down or the end up. */
	private boolean checkPull(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		// No new decision is made while the header refreshes. A pull-up never sets mPulling, so
		// every later move past the slop reaches startLoading, whose guard stops repeats. For
		// example, with a slop of 16 and the list at its top, dy = 20 starts a pull.
		if (!mPulling && mHeader.getState() != ILoadingLayout.State.REFRESHING) {
			if (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()) {
				mPulling = true;
			} else if (-dy > mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
				startLoading();
			}
		}
		return mPulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
			// A down is never intercepted, so children still get taps. A move is taken over only
			// once checkPull reports a pull, and later events then come to onTouchEvent.
			return false;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && checkPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mPulling = false;
				// Returning true keeps the rest of the gesture coming here when no child consumed
				// the down.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (checkPull(ev)) {
					// A negative distance is clamped to 0, so dragging back above the start point
					// collapses the header.
					mHeader.onPull(Math.max(ev.getY() - mDownY, 0) / FRICTION);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPulling) {
					mPulling = false;
					// Releasing past the content height refreshes. Any shorter pull collapses the
					// header.
					if (mHeader.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
						startRefreshing();
					} else {
						onPullDownRefreshComplete();
					}
				}
				return true;
			default:
				return true;
		}
	}
}
