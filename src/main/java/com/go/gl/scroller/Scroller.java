/*
 * Keeps the animation state that ScreenScroller drives: startAnimation records a start, delta,
 * duration and interpolator, and animatedPosition maps the elapsed time onto that range. The
 * fields have package access so the subclass can read mFinished directly. The touch slop is
 * computed once, when the scroller is constructed.
 */
package com.go.gl.scroller;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Base of the toolkit's scrollers: the touch slop and a position animated
 * over time (as android.widget.Scroller, in one dimension). Time follows
 * SystemClock.uptimeMillis, the drawing time base.
 */
public abstract class Scroller {
	/**
	 * Static and read only in the constructor, so scrollers that already exist keep their slop.
	 */
	private static float sTouchSlopScale = 1.0f;

	protected final Context mContext;
	protected int mTouchSlop;
	protected Interpolator mInterpolator = new DecelerateInterpolator(1.5f);

	boolean mFinished = true;
	int mStartPos;
	int mDeltaPos;
	long mStartTime;
	int mAnimDuration;
	Interpolator mAnimInterpolator;

	protected Scroller(Context context) {
		mContext = context;
		mTouchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * sTouchSlopScale);
	}

	/**
	 * Scales the touch slop of the scrollers made after this call.
	 */
	public static void setTouchSlopScale(float scale) {
		sTouchSlopScale = scale;
	}

	public void setInterpolator(Interpolator interpolator) {
		// Null falls back to the same deceleration as the default, so the interpolator used for
		// animations is never null.
		mInterpolator = interpolator != null ? interpolator : new DecelerateInterpolator(1.5f);
	}

	public boolean isFinished() {
		return mFinished;
	}

	/**
	 * Animates the position from start by delta.
	 */
	void startAnimation(int start, int delta, int duration, Interpolator interpolator) {
		mStartPos = start;
		mDeltaPos = delta;
		// A negative duration becomes 0, and the next animatedPosition call then jumps straight to
		// the end.
		mAnimDuration = Math.max(0, duration);
		mAnimInterpolator = interpolator;
		mStartTime = SystemClock.uptimeMillis();
		mFinished = false;
	}

	/**
	 * Stops the animation where it is.
	 */
	void abortAnimation() {
		// Leaves the position wherever the last animatedPosition call put it; no end value is
		// applied.
		mFinished = true;
	}

	/**
	 * @return the animated position at the current time; marks the
	 *         animation finished once it reaches the end
	 */
	int animatedPosition() {
		final long elapsed = SystemClock.uptimeMillis() - mStartTime;
		// This check also covers a duration of 0, so the division below never divides by zero.
		if (elapsed >= mAnimDuration) {
			mFinished = true;
			return mStartPos + mDeltaPos;
		}
		float t = mAnimInterpolator.getInterpolation((float) elapsed / mAnimDuration);
		// Example: start 0, delta 1000, and 250 of 500 ms elapsed give 1000 × the interpolation of
		// 0.5, rounded.
		return mStartPos + Math.round(mDeltaPos * t);
	}
}
