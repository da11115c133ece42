/*
 * Runs several animations at once and merges their transformations into one per frame. Options set
 * on the set are recorded by flags and copied into each child during initialize. Per frame,
 * getTransformation advances every child on the same clock and composes their results, with the
 * set starting and ending as its children do. Start times, cancel and reset are passed on to the
 * children so they stay in step.
 */
package com.go.gl.animation;

import java.util.ArrayList;
import java.util.List;

import android.view.animation.Interpolator;

/**
 * Animations played together, as android.view.animation.AnimationSet. The
 * duration, fill, repeat mode and start offset set on the set are pushed to
 * its children on initialize; the interpolator too when it is shared.
 */
public class AnimationSet extends Animation {
	/**
	 * Reused for every child on each frame to avoid allocating, and cleared before each use.
	 */
	private final ArrayList<Animation> mAnimations = new ArrayList<Animation>();
	private final Transformation3D mTempTransformation = new Transformation3D();
	private final boolean mShareInterpolator;
	private boolean mDurationSet;
	private boolean mFillAfterSet;
	private boolean mFillBeforeSet;
	private boolean mStartOffsetSet;
	/**
	 * Children's own start offsets from before initialize added the set's offset; reset puts them
	 * back.
	 */
	private long[] mStoredOffsets;

	public AnimationSet(boolean shareInterpolator) {
		mShareInterpolator = shareInterpolator;
	}

	public void addAnimation(Animation a) {
		mAnimations.add(a);
	}

	public List<Animation> getAnimations() {
		return mAnimations;
	}

	@Override
	public void setDuration(long durationMillis) {
		mDurationSet = true;
		super.setDuration(durationMillis);
	}

	/**
	 * The set's own duration if one was set, else the longest child.
	 */
	@Override
	public long getDuration() {
		if (mDurationSet) {
			return mDuration;
		}
		long duration = 0;
		for (Animation a : mAnimations) {
			// Example: child A with duration 300 and offset 0, and child B with duration 200 and
			// offset 200, give 400.
			duration = Math.max(duration, a.getDuration() + a.getStartOffset());
		}
		return duration;
	}

	@Override
	public void setFillAfter(boolean fillAfter) {
		mFillAfterSet = true;
		super.setFillAfter(fillAfter);
	}

	@Override
	public void setFillBefore(boolean fillBefore) {
		mFillBeforeSet = true;
		super.setFillBefore(fillBefore);
	}

	@Override
	public void setStartOffset(long startOffset) {
		mStartOffsetSet = true;
		super.setStartOffset(startOffset);
	}

	@Override
	public void setStartTime(long startTimeMillis) {
		// Children get the same start time so they all measure time from one base.
		super.setStartTime(startTimeMillis);
		for (Animation a : mAnimations) {
			a.setStartTime(startTimeMillis);
		}
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		// The super call runs reset, which this class overrides, so the children's offsets are
		// restored before the set's offset is added again. Calling initialize again therefore
		// never adds the offset twice.
		super.initialize(width, height, parentWidth, parentHeight);
		final Interpolator interpolator = mInterpolator;
		final int count = mAnimations.size();
		if (mStartOffsetSet) {
			mStoredOffsets = new long[count];
		}
		for (int i = 0; i < count; i++) {
			Animation a = mAnimations.get(i);
			if (mDurationSet) {
				a.setDuration(mDuration);
			}
			if (mFillAfterSet) {
				a.setFillAfter(mFillAfter);
			}
			if (mFillBeforeSet) {
				a.setFillBefore(mFillBefore);
			}
			if (mShareInterpolator) {
				a.setInterpolator(interpolator);
			}
			if (mStartOffsetSet) {
				long offset = a.getStartOffset();
				// Example: set offset 100 and child offset 50 give the child 150, with 50 stored
				// for restoring.
				a.setStartOffset(offset + mStartOffset);
				mStoredOffsets[i] = offset;
			}
			a.initialize(width, height, parentWidth, parentHeight);
		}
	}

	@Override
	public void reset() {
		super.reset();
		restoreChildrenStartOffset();
	}

	private void restoreChildrenStartOffset() {
		final long[] offsets = mStoredOffsets;
		if (offsets == null) {
			return;
		}
		for (int i = 0; i < offsets.length && i < mAnimations.size(); i++) {
			mAnimations.get(i).setStartOffset(offsets[i]);
		}
		mStoredOffsets = null;
	}

	@Override
	public void cancel() {
		// Children are cancelled before the set, so their end callbacks come before the set's.
		for (Animation a : mAnimations) {
			a.cancel();
		}
		super.cancel();
	}

	/**
	 * Composes the transformations of all children at the given time. The set
	 * starts with its first started child and ends when all have ended.
	 */
	@Override
	public boolean getTransformation(long currentTime, Transformation3D t) {
		final Transformation3D temp = mTempTransformation;
		boolean more = false;
		boolean started = false;
		boolean ended = true;
		t.clear();
		// Looping from last to first post-multiplies each child into t. The first child is applied
		// to points first and the last child last; alphas multiply.
		for (int i = mAnimations.size() - 1; i >= 0; --i) {
			final Animation a = mAnimations.get(i);
			temp.clear();
			// The child call comes before "|| more" so that short-circuiting never skips advancing
			// a child.
			more = a.getTransformation(currentTime, temp) || more;
			t.compose(temp);
			started = started || a.hasStarted();
			ended = a.hasEnded() && ended;
		}
		if (started && !mStarted) {
			mStarted = true;
			fireAnimationStart();
		}
		// End fires only when all children have ended and the set had not. If a child later
		// restarts, mEnded goes back to false with no callback.
		if (ended != mEnded) {
			mEnded = ended;
			if (ended) {
				fireAnimationEnd();
			}
		}
		return more;
	}
}
