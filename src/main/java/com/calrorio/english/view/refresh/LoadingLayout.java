/*
 * Draws either the pull-down header or the load-more footer of a PullToRefreshBase and keeps its
 * visible state. setState picks the hint text, shows the progress bar while refreshing or loading,
 * and turns the header's arrow. The base class drives the header's height through onPull and the
 * footer's state through setState. getContentSize gives the full header height that a pull must
 * pass before a release refreshes.
 */
package com.calrorio.english.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrorio.english.R;

/**
 * The pull-down header (pull_to_refresh_header) or the load-more footer (pull_to_load_footer) of
 * a PullToRefreshBase. The header is revealed by onPull; the footer sits at the end of the list.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private final boolean isHeader;
	private final View content;
	private final View progressBar;
	private final View arrow;
	private final TextView hintText;
	private final TextView timeText;
	/**
	 * NONE only lasts until the constructor calls setState(RESET).
	 */
	private State state = State.NONE;

	public LoadingLayout(Context context, boolean isHeader) {
		super(context);
		this.isHeader = isHeader;
		// The layout is inflated into this FrameLayout, so the lookups below find views inside it.
		LayoutInflater.from(context).inflate(isHeader ? R.layout.pull_to_refresh_header : R.layout.pull_to_load_footer, this);
		if (isHeader) {
			content = findViewById(R.id.pull_to_refresh_header_content);
			progressBar = findViewById(R.id.pull_to_refresh_header_progressbar);
			hintText = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
			arrow = findViewById(R.id.pull_to_refresh_header_arrow);
			timeText = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		} else {
			content = findViewById(R.id.pull_to_load_footer_content);
			progressBar = findViewById(R.id.pull_to_load_footer_progressbar);
			hintText = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
			// The footer has no arrow and no time label, so the code that uses these fields checks
			// for null first.
			arrow = null;
			timeText = null;
		}
		setState(State.RESET);
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void setState(State state) {
		this.state = state;
		int hint;
		switch (state) {
			case RELEASE_TO_REFRESH:
				hint = isHeader ? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_footer_hint_ready;
				break;
			case REFRESHING:
			// REFRESHING and LOADING share the loading hint and are the only states that show the
			// progress bar.
			case LOADING:
				hint = R.string.pull_to_refresh_header_hint_loading;
				break;
			case NO_MORE_DATA:
				hint = R.string.pull_to_refresh_no_more_data;
				break;
			// Covers NONE, RESET and PULL_TO_REFRESH. Header and footer use different normal hints
			// here.
			default:
				hint = isHeader ? R.string.pull_to_refresh_header_hint_normal : R.string.pull_to_refresh_header_hint_normal2;
				break;
		}
		hintText.setText(hint);
		boolean refreshing = state == State.REFRESHING || state == State.LOADING;
		progressBar.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		if (arrow != null) {
			arrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
			// The arrow turns 180 degrees only while a release would refresh, and points back in
			// every other state.
			arrow.setRotation(state == State.RELEASE_TO_REFRESH ? 180 : 0);
		}
	}

	@Override
	public int getContentSize() {
		// Before the first layout the height is 0, so the content is measured with no limit to get
		// its natural height. onPull compares the pull against this value.
		if (content.getHeight() == 0) {
			content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			return content.getMeasuredHeight();
		}
		return content.getHeight();
	}

	/**
	 * Shows as much of the header as it has been pulled, and whether releasing now refreshes. The
	 * footer does not move with a pull.
	 */
	@Override
	public void onPull(float scrollDistance) {
		if (isHeader) {
			// The header's layout height becomes the pulled distance, cut to whole pixels. A value
			// of 0 hides the header again, because the base class adds it with height 0.
			getLayoutParams().height = (int) scrollDistance;
			requestLayout();
			// While refreshing, the height still follows the value, but the state stays.
			// Otherwise, with content 120 px high, a pull of 150 gives RELEASE_TO_REFRESH and a
			// pull of 100 gives PULL_TO_REFRESH.
			if (state != State.REFRESHING) {
				setState(scrollDistance > getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			}
		}
	}

	void setLastUpdatedLabel(CharSequence label) {
		if (timeText != null) {
			timeText.setText(label);
		}
	}
}
