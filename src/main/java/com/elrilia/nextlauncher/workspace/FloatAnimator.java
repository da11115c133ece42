/*
 * Linear float interpolation driven by the caller: animateTo sets start, end and duration, each
 * step reads the animation clock and updates current, and getCurrent returns the latest value. The
 * clock starts at the first step after animateTo, not at animateTo itself.
 */
package com.elrilia.nextlauncher.workspace;

import android.view.animation.AnimationUtils;

public class FloatAnimator {
	private boolean finished = true;

	private float delta;
	private float current;
	private float target;

	private long startTime;
	private long endTime;
	private long duration;

	public FloatAnimator(float object) {
		super();
		this.current = object;
		this.target = object;
	}

	public void animateTo(float start, float finish, long duration) {
		if (this.target == finish) {
			return;
		}
		this.current = start;
		this.target = finish;
		this.duration = duration;
		startTime = -1;
		finished = false;
		delta = start - finish;
	}

	public boolean step() {
		if (finished) {
			return false;
		}

		final long ctime = AnimationUtils.currentAnimationTimeMillis();
		if (startTime == -1) {
			startTime = ctime;
			endTime = startTime + duration;
		}

		float t = (float) (ctime - startTime) / (endTime - startTime);
		if (t > 1.f) {
			finished = true;
			t = 1.f;
		}
		// Because delta is start minus finish, t 0 yields start and t 1 yields target; start 0,
		// finish 100, t 0.25 gives 100 + (-100 × 0.75) = 25.
		current = target + delta * (1 - t);
		return true;
	}

	public float getCurrent() {
		return current;
	}
	public void setTarget(float target) {
		this.target = target;
	}
}
