/*
 * Moves a float from a source to a destination over a duration, measured against
 * SystemClock.uptimeMillis. A caller starts it, calls animate on each frame and reads getValue;
 * animate returns false once the value has arrived. Subclasses change the curve only by overriding
 * getInterpolation.
 */
package com.go.gl.animation;

import android.os.SystemClock;

/**
 * A value that moves from one number to another over a duration, advanced by
 * polling {@link #animate()} (usually once a frame, from the draw pass).
 * Time follows SystemClock.uptimeMillis, the drawing time base.
 */
public class ValueAnimation {
	float mSrcValue;
	float mDstValue;
	float mValue;
	long mStartTime;
	long mDuration;
	boolean mFinished = true;

	public ValueAnimation(float value) {
		mSrcValue = mDstValue = mValue = value;
	}

	/**
	 * Starts moving from the current value to dst.
	 */
	public void start(float dst, long duration) {
		// Starting from the current value lets a new target take over smoothly from a motion still
		// in progress.
		start(mValue, dst, duration);
	}

	public void start(float src, float dst, long duration) {
		mSrcValue = src;
		mValue = src;
		mDstValue = dst;
		// A negative duration becomes 0, which makes the first animate call jump to the
		// destination without dividing.
		mDuration = Math.max(0, duration);
		mStartTime = SystemClock.uptimeMillis();
		mFinished = false;
	}

	/**
	 * Updates the value for the current time.
	 * 
	 * @return true if the value was updated (the call that reaches the end
	 *         included), false once finished
	 */
	public boolean animate() {
		if (mFinished) {
			return false;
		}
		final long elapsed = SystemClock.uptimeMillis() - mStartTime;
		if (elapsed >= mDuration) {
			mValue = mDstValue;
			mFinished = true;
		} else {
			// Example: source 0, destination 100, duration 200 and 50 ms elapsed give t 0.25 and a
			// value of 25.
			float t = getInterpolation((float) elapsed / mDuration);
			mValue = mSrcValue + (mDstValue - mSrcValue) * t;
		}
		return true;
	}

	/**
	 * Maps the normalized time to the progress; linear here.
	 */
	protected float getInterpolation(float t) {
		return t;
	}

	public float getValue() {
		return mValue;
	}

	public boolean isFinished() {
		return mFinished;
	}

	/**
	 * Stops the animation and sets the value to dst at once.
	 */
	public void setDstValue(float dst) {
		// Jumps to dst and marks the animation finished, so the next animate returns false.
		mSrcValue = mDstValue = mValue = dst;
		mFinished = true;
	}
}
