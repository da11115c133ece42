/*
 * Base timing engine shared by all the GL animations. A caller sets duration, offset, repeat and
 * fill options, calls initialize with the view sizes, then calls getTransformation once per frame
 * with the drawing time. That method turns the time into a normalized fraction, applies fill and
 * reverse rules, runs it through the interpolator and hands the result to applyTransformation,
 * which subclasses override. It also drives the listener callbacks and the repeat cycle, and
 * reports whether more frames are needed. Cancel, detach and reset change the same flags that
 * getTransformation reads, so they can be called between frames.
 */
package com.go.gl.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Abstraction for an animation that can be applied to GL views, as
 * android.view.animation.Animation: it is advanced in the draw pass through
 * {@link #getTransformation(long, Transformation3D)} at the drawing time.
 */
public abstract class Animation {
	/** Repeat the animation indefinitely. */
	public static final int INFINITE = -1;
	/** When the animation reaches the end, restart from the beginning. */
	public static final int RESTART = 1;
	/** When the animation reaches the end, play it backward. */
	public static final int REVERSE = 2;
	/** Start time meaning the animation starts on its first drawn frame. */
	public static final int START_ON_FIRST_FRAME = -1;

	/** The value is an absolute number of pixels. */
	public static final int ABSOLUTE = 0;
	/** The value is multiplied by the size of the animated object. */
	public static final int RELATIVE_TO_SELF = 1;
	/** The value is multiplied by the size of the parent. */
	public static final int RELATIVE_TO_PARENT = 2;

	/**
	 * mStarted is set on the first frame that falls inside the fill window, and mEnded once the
	 * end has been reported, so start and end fire at most once per run.
	 */
	boolean mEnded = false;
	boolean mStarted = false;
	boolean mCycleFlip = false;
	boolean mInitialized = false;
	boolean mFillBefore = true;
	boolean mFillAfter = false;
	boolean mFillEnabled = false;

	/**
	 * A value of -1 (START_ON_FIRST_FRAME) makes the next getTransformation take its own time as
	 * the start. Long.MIN_VALUE is the cancelled marker that isCanceled tests.
	 */
	long mStartTime = -1;
	long mStartOffset;
	long mDuration;
	int mRepeatCount = 0;
	/**
	 * Counts completed repeats and is compared with mRepeatCount. It never grows when the count is
	 * INFINITE, so such an animation never reaches its end by itself.
	 */
	int mRepeated = 0;
	int mRepeatMode = RESTART;
	Interpolator mInterpolator;
	AnimationListener mListener;

	/**
	 * mMore tells whether the last frame still needs more. mOneMoreTime lets getTransformation
	 * report true once more after that, so one last frame is drawn in the end state.
	 */
	private boolean mMore = true;
	private boolean mOneMoreTime = true;

	public Animation() {
		// Every animation gets an interpolator by default, so getTransformation can call it
		// without a null check unless a caller sets null.
		mInterpolator = new AccelerateDecelerateInterpolator();
	}

	/**
	 * Resets the animation so that it can run again from its start.
	 */
	public void reset() {
		mInitialized = false;
		mCycleFlip = false;
		mRepeated = 0;
		mMore = true;
		mOneMoreTime = true;
		mStarted = false;
		mEnded = false;
	}

	/**
	 * Cancels the animation: the listener gets onAnimationEnd if it had
	 * started and not ended yet.
	 */
	public void cancel() {
		if (mStarted && !mEnded) {
			fireAnimationEnd();
			mEnded = true;
		}
		// The sentinel makes the next getTransformation treat the animation as expired and end it.
		mStartTime = Long.MIN_VALUE;
		// Clearing both flags stops the extra final frame, so the next getTransformation returns
		// false.
		mMore = mOneMoreTime = false;
	}

	/**
	 * Called when the animation is removed from its view before its end.
	 */
	public void detach() {
		if (mStarted && !mEnded) {
			mEnded = true;
			fireAnimationEnd();
		}
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	/**
	 * Initializes this animation with the dimensions of the object being
	 * animated and of its parent.
	 */
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		// Calling reset first makes a re-initialized animation start over. Subclasses resolve
		// their pivots and deltas after this super call.
		reset();
		mInitialized = true;
	}

	public void setInterpolator(Interpolator i) {
		mInterpolator = i;
	}

	public Interpolator getInterpolator() {
		return mInterpolator;
	}

	public void setStartOffset(long startOffset) {
		mStartOffset = startOffset;
	}

	public long getStartOffset() {
		return mStartOffset;
	}

	public void setDuration(long durationMillis) {
		if (durationMillis < 0) {
			throw new IllegalArgumentException("Animation duration cannot be negative");
		}
		mDuration = durationMillis;
	}

	public long getDuration() {
		return mDuration;
	}

	/**
	 * Sets the time the animation starts at, in the drawing time base, or
	 * {@link #START_ON_FIRST_FRAME}.
	 */
	public void setStartTime(long startTimeMillis) {
		mStartTime = startTimeMillis;
		// Restarts the repeat and reverse state but leaves mOneMoreTime as it is, unlike reset.
		mStarted = mEnded = false;
		mCycleFlip = false;
		mRepeated = 0;
		mMore = true;
	}

	public void setRepeatMode(int repeatMode) {
		mRepeatMode = repeatMode;
	}

	public void setRepeatCount(int repeatCount) {
		if (repeatCount < 0) {
			// Any negative count is stored as INFINITE.
			repeatCount = INFINITE;
		}
		mRepeatCount = repeatCount;
	}

	public void setFillEnabled(boolean fillEnabled) {
		mFillEnabled = fillEnabled;
	}

	public void setFillBefore(boolean fillBefore) {
		mFillBefore = fillBefore;
	}

	public void setFillAfter(boolean fillAfter) {
		mFillAfter = fillAfter;
	}

	public boolean getFillAfter() {
		return mFillAfter;
	}

	public void setAnimationListener(AnimationListener listener) {
		mListener = listener;
	}

	public boolean hasStarted() {
		return mStarted;
	}

	public boolean hasEnded() {
		return mEnded;
	}

	/**
	 * Gets the transformation to apply at the given drawing time.
	 * 
	 * @return true while the animation needs more frames
	 */
	public boolean getTransformation(long currentTime, Transformation3D outTransformation) {
		if (mStartTime == -1) {
			// Start on first frame: the first drawn frame fixes the start time, so that frame's
			// normalized time is 0 when there is no offset.
			mStartTime = currentTime;
		}

		final long startOffset = getStartOffset();
		final long duration = mDuration;
		float normalizedTime;
		if (duration != 0) {
			// Example: start 1000, offset 100, duration 400, current 1300 gives (1300 - 1100) /
			// 400 = 0.5. Before the offset has passed, the value is negative.
			normalizedTime = ((float) (currentTime - (mStartTime + startOffset))) / (float) duration;
		} else {
			// time is a step-change with a zero duration
			normalizedTime = currentTime < mStartTime ? 0.0f : 1.0f;
		}

		final boolean expired = normalizedTime >= 1.0f || isCanceled();
		mMore = !expired;

		if (!mFillEnabled) {
			// Without fill, the time is clamped first, so the condition below always holds and the
			// transformation is applied even before the offset has passed or after the end.
			normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
		}

		// With fill enabled, frames before 0 or after 1 apply a transformation only when
		// fillBefore or fillAfter allows it, and then clamped to the edge value.
		if ((normalizedTime >= 0.0f || mFillBefore) && (normalizedTime <= 1.0f || mFillAfter)) {
			if (!mStarted) {
				fireAnimationStart();
				mStarted = true;
			}

			if (mFillEnabled) {
				normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
			}

			if (mCycleFlip) {
				// In REVERSE mode every other cycle runs the time backwards.
				normalizedTime = 1.0f - normalizedTime;
			}

			final float interpolatedTime = mInterpolator.getInterpolation(normalizedTime);
			applyTransformation(interpolatedTime, outTransformation);
		}

		if (expired) {
			// With repeatCount 1, the first expiry finds mRepeated 0, counts it as 1 and restarts;
			// the second expiry matches and ends. A cancel ends the animation regardless of the
			// count.
			if (mRepeatCount == mRepeated || isCanceled()) {
				if (!mEnded) {
					mEnded = true;
					fireAnimationEnd();
				}
			} else {
				if (mRepeatCount > 0) {
					mRepeated++;
				}
				if (mRepeatMode == REVERSE) {
					mCycleFlip = !mCycleFlip;
				}
				// Restarting from -1 makes the next frame's time the new start, so the start
				// offset applies again on each repeat.
				mStartTime = -1;
				mMore = true;
				fireAnimationRepeat();
			}
		}

		// Example: duration 300 from 1000; the frame at 1300 expires and sets mMore false, yet
		// still returns true. The next call returns false.
		if (!mMore && mOneMoreTime) {
			mOneMoreTime = false;
			return true;
		}
		return mMore;
	}

	private boolean isCanceled() {
		return mStartTime == Long.MIN_VALUE;
	}

	void fireAnimationStart() {
		if (mListener != null) {
			mListener.onAnimationStart(this);
		}
	}

	void fireAnimationRepeat() {
		if (mListener != null) {
			mListener.onAnimationRepeat(this);
		}
	}

	void fireAnimationEnd() {
		if (mListener != null) {
			mListener.onAnimationEnd(this);
		}
	}

	/**
	 * Helper for getTransformation. Subclasses should implement this to
	 * apply their transforms given an interpolation value.
	 */
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
	}

	/**
	 * Converts the information in the description of a size to an actual
	 * dimension.
	 */
	protected float resolveSize(int type, float value, int size, int parentSize) {
		// Example: RELATIVE_TO_SELF with value 0.5 and size 200 gives 100. An unknown type is
		// treated like ABSOLUTE.
		switch (type) {
			case ABSOLUTE:
				return value;
			case RELATIVE_TO_SELF:
				return size * value;
			case RELATIVE_TO_PARENT:
				return parentSize * value;
			default:
				return value;
		}
	}

	/**
	 * An animation listener receives notifications from an animation.
	 */
	public static interface AnimationListener {
		void onAnimationStart(Animation animation);

		void onAnimationEnd(Animation animation);

		void onAnimationRepeat(Animation animation);
	}
}
