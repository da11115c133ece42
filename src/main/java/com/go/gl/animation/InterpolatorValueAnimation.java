/*
 * Lets a ValueAnimation follow an interpolator curve instead of a straight line; with no
 * interpolator set, progress stays linear.
 */
package com.go.gl.animation;

import android.view.animation.Interpolator;

/**
 * A {@link ValueAnimation} whose progress goes through an interpolator.
 */
public class InterpolatorValueAnimation extends ValueAnimation {
	private Interpolator mInterpolator;

	public InterpolatorValueAnimation(float value) {
		super(value);
	}

	public void setInterpolation(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	@Override
	protected float getInterpolation(float t) {
		// Receives t only in [0, 1), because ValueAnimation jumps straight to the destination once
		// the duration has passed.
		return mInterpolator != null ? mInterpolator.getInterpolation(t) : t;
	}
}
