/*
 * Two full-size FrameLayout children are stacked, with mBehind under mAbove. mOpen is the only
 * position state, and setOpen turns it into translations of both children and into the menu's
 * visibility. A drag changes mOpen directly. showMenu, showContent and the release after a drag
 * animate it instead, through a 250 ms ValueAnimator. onInterceptTouchEvent decides whether to
 * take a gesture away from the content, onTouchEvent moves the content and settles it on release,
 * and drawChild applies the canvas transformers and the fade using the same open fraction.
 */
package com.calrorio.english.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu (behind) under the content (above). Opening moves the content aside until only the
 * behind offset of it stays visible; the menu follows at the behind scroll scale. The content can
 * be dragged with a finger: from anywhere in touch mode 1 (full screen), from the near edge in
 * touch mode 0 (margin), never in mode 2. While the menu is open, a tap on the content closes it.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/**
	 * The strongest fade, as a fraction of 255. Fully closed gives an alpha of (int)(255 × 0.66) =
	 * 168, and fully open gives 0.
	 */
	private static final float FADE_DEGREE = 0.66f;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	/**
	 * How far, in pixels, the finger must move from mDownX before a drag begins, so that taps
	 * still reach the content.
	 */
	private final int mTouchSlop;
	/**
	 * The width in pixels of the content strip that stays visible when the menu is open;
	 * getMenuWidth is the view width minus this value.
	 */
	private int mBehindOffset;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	/**
	 * A scale of 0 keeps the menu still behind the moving content. A scale of 1 starts it one full
	 * menu width off and slides it in together with the content.
	 */
	private float mScrollScale;
	private boolean mFadeEnabled = true;
	private CanvasTransformer mBehindTransformer;
	private CanvasTransformer mAboveTransformerLeft;
	/** How far, in pixels, the content is moved aside: 0 closed, getMenuWidth() open. */
	private float mOpen;
	/**
	 * mDownX is the x of this gesture's ACTION_DOWN and is used for the slop and edge checks;
	 * mLastX is the x of the previous event and is used for step deltas.
	 */
	private float mDownX;
	private float mLastX;
	private boolean mDragging;
	/**
	 * The settle animation currently running, if any; smoothOpenTo cancels it before starting a
	 * new one.
	 */
	private ValueAnimator mAnimator;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		// The menu starts hidden; setOpen shows it only once mOpen is above zero.
		mBehind.setVisibility(View.INVISIBLE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after mBehind, so the content is drawn on top and is offered touches first.
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	void setBehindContent(View view) {
		// Any earlier view is removed first, so only the latest one stays in the container.
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindOffsetRes(int resID) {
		mBehindOffset = getResources().getDimensionPixelSize(resID);
		// The dimension is rounded to whole pixels. The padding is updated at once, but mOpen is
		// not clamped again until the next setOpen.
		updateBehindPadding();
	}

	public void setMode(int mode) {
		mMode = mode;
		updateBehindPadding();
	}

	public void setTouchModeAbove(int mode) {
		// A value other than TOUCHMODE_MARGIN or TOUCHMODE_FULLSCREEN blocks drags that would open
		// a closed menu. canStartDrag still allows a drag while the menu is open.
		mTouchModeAbove = mode;
	}

	public void setBehindScrollScale(float scale) {
		mScrollScale = scale;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mBehindTransformer = transformer;
	}

	public void setAboveCanvasTransformerLeft(CanvasTransformer transformer) {
		mAboveTransformerLeft = transformer;
	}

	public void showMenu() {
		// The target is the menu width at call time. Before layout, getWidth is 0, so the target
		// is 0 too.
		smoothOpenTo(getMenuWidth());
	}

	public void showContent() {
		smoothOpenTo(0);
	}

	/**
	 * Example: in LEFT mode with a 60 px offset on a 1080 px view, the right padding is 60, so the
	 * menu's content spans x 0 to 1020, which is the part the moved content uncovers.
	 */
	private void updateBehindPadding() {
		// The menu fills the side it opens on; the offset part belongs to the content.
		mBehind.setPadding(mMode == LEFT ? 0 : mBehindOffset, 0, mMode == LEFT ? mBehindOffset : 0, 0);
	}

	private int getMenuWidth() {
		// Example: a width of 1080 with an offset of 60 gives 1020. The result is 0 before layout
		// or when the offset is larger than the width.
		return Math.max(getWidth() - mBehindOffset, 0);
	}

	private void setOpen(float open) {
		// The clamp stops an overshooting drag at either end. Worked example: width 1080, offset
		// 60, scale 0.25 and open 510 in LEFT mode put the content at +510 and the menu at -(1020
		// − 510) × 0.25 = -127.5.
		mOpen = Math.max(0, Math.min(open, getMenuWidth()));
		// LEFT moves the content to the right; any other mode moves it to the left and mirrors the
		// menu's translation.
		int direction = mMode == LEFT ? 1 : -1;
		mAbove.setTranslationX(direction * mOpen);
		mBehind.setTranslationX(-direction * (getMenuWidth() - mOpen) * mScrollScale);
		// A closed menu takes no touches and is not drawn.
		mBehind.setVisibility(mOpen > 0 ? View.VISIBLE : View.INVISIBLE);
		// A redraw is needed because drawChild's transformers and fade read mOpen, not only the
		// child translations.
		invalidate();
	}

	/**
	 * The animation starts from the current mOpen, so an interrupted animation or a drag release
	 * continues from where the content is. It always takes 250 ms, whatever the distance.
	 */
	private void smoothOpenTo(float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mOpen, target);
		mAnimator.setDuration(250);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame goes through setOpen, so the clamp and the visibility rule also apply
				// while animating.
				setOpen((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	/**
	 * In LEFT mode the visible content begins at x = mOpen. With mOpen at 1020, only touches at x
	 * ≥ 1020 land on the content strip.
	 */
	private boolean isOnContent(float x) {
		return mMode == LEFT ? x >= mOpen : x <= getWidth() - mOpen;
	}

	/**
	 * An open menu can always be dragged. When it is closed, full-screen mode accepts any start
	 * point, and margin mode accepts only the outer tenth on the menu side, for example x < 108 on
	 * a 1080 px view in LEFT mode.
	 */
	private boolean canStartDrag(float x) {
		if (mOpen > 0 || mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		int margin = getWidth() / 10;
		return mTouchModeAbove == TOUCHMODE_MARGIN && (mMode == LEFT ? x < margin : x > getWidth() - margin);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				// Reset for each gesture so that a previous drag cannot carry over into this one.
				mDragging = false;
				// A touch on the visible strip of an open menu is taken at once, so the view under
				// it never sees the press, and onTouchEvent then either drags or closes the menu.
				return mOpen > 0 && isOnContent(mDownX);
			case MotionEvent.ACTION_MOVE:
				// The gesture is taken only after the slop is passed, so taps and small moves stay
				// with the children. Once this returns true, the child receives ACTION_CANCEL and
				// the rest of the gesture goes to onTouchEvent.
				mDragging = Math.abs(ev.getX() - mDownX) > mTouchSlop && canStartDrag(mDownX);
				return mDragging;
			default:
				// Up, cancel and any other action are never taken from the children here.
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				// Returning false when a drag may not start gives up the gesture, so none of its
				// later events arrive here.
				return canStartDrag(mDownX);
			case MotionEvent.ACTION_MOVE:
				if (!mDragging) {
					mDragging = Math.abs(ev.getX() - mDownX) > mTouchSlop && canStartDrag(mDownX);
				}
				if (mDragging) {
					// The content moves by the step since the last event, not since the press, so
					// it follows the finger; in LEFT mode a 30 px move to the right adds 30 to
					// mOpen. mLastX is updated on every move even before the slop is passed, so
					// the content does not jump when dragging begins.
					setOpen(mOpen + (mMode == LEFT ? 1 : -1) * (ev.getX() - mLastX));
				}
				mLastX = ev.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					// The menu settles at the nearer end. With a menu width of 1020 the midpoint
					// is 510, so a release at 600 opens fully and a release at 400 closes.
					smoothOpenTo(mOpen > getMenuWidth() / 2 ? getMenuWidth() : 0);
				} else if (mOpen > 0) {
					// A tap with no drag on an open menu closes it.
					showContent();
				}
				mDragging = false;
				return true;
			default:
				// Other actions are consumed so that the gesture stays with this view.
				return true;
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The fraction runs from 0 when closed to 1 when open. A menu width of zero before layout
		// counts as closed, which avoids dividing by zero.
		float percentOpen = getMenuWidth() == 0 ? 0 : mOpen / getMenuWidth();
		// The content transformer applies only in LEFT mode; in other modes the content is drawn
		// untransformed.
		CanvasTransformer transformer = child == mBehind ? mBehindTransformer : (mMode == LEFT ? mAboveTransformerLeft : null);
		// save and restore keep one child's transform from carrying over to the other child.
		canvas.save();
		if (transformer != null) {
			transformer.transformCanvas(canvas, percentOpen);
		}
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		if (child == mBehind && mFadeEnabled) {
			// Drawn after restore and across the whole canvas. The content is drawn afterwards on
			// top, so the fade darkens the menu but not the content.
			canvas.drawColor(Color.argb((int) (255 * FADE_DEGREE * (1 - percentOpen)), 0, 0, 0));
		}
		return result;
	}
}
