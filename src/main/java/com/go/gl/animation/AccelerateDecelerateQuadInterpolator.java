/*
 * Symmetric quadratic ease-in-out: input is doubled, the first half squares it, the second half
 * mirrors it, and the result is halved.
 */
package com.go.gl.animation;

import android.view.animation.Interpolator;

class AccelerateDecelerateQuadInterpolator implements Interpolator {

	/* (non-Javadoc)
	 * @see android.view.animation.Interpolator#getInterpolation(float)
	 */
	@Override
	public final float getInterpolation(float input) {
		float value = input * 2.0f;
		return ((value < 1.0f) 
				? value * value 
				: 2 - (2-value)*(2-value)) * 0.5f;
	}
	
}
