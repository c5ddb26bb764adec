/*
 * A pull-to-refresh header or footer that exposes a State from idle through pull, release and
 * refreshing to no-more-data, a content height set from outside, and onPull for drag distance.
 */
package com.calrorio.english.view.refresh;

public interface ILoadingLayout {

	public static enum State {
		/**
		 * 初始状态
		 */
		NONE,
		/**
		 * 重置状态
		 */
		RESET,
		/**
		 * 下拉刷新状态
		 */
		PULL_TO_REFRESH,
		/**
		 * 释放刷新状态
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 正在刷新状态
		 */
		REFRESHING,

		/**
		 * 下拉到一定高度的时候状态（已废弃）
		 */
		@Deprecated
		LOADING,
		/**
		 * 没有更多数据状态
		 */
		NO_MORE_DATA;
	}

	public State getState();

	public void setState(State state);

	/**
	 * 该View的高度，外界设置进来的
	 */
	public int getContentSize();

	/**
	 * 滚动时的高度
	 */
	public void onPull(float scrollDistance);
}
