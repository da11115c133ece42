/*
 * Quadratic ease-out curve that mirrors squaring, so 0.5 maps to 1 - 0.25 = 0.75: fast start, slow
 * finish.
 */
package com.go.gl.animation;

import android.view.animation.Interpolator;

class DecelerateQuadInterpolator implements Interpolator {

	/* (non-Javadoc)
	 * @see android.view.animation.Interpolator#getInterpolation(float)
	 */
	@Override
	public final float getInterpolation(float input) {
		return 1.0f - (1.0f - input)*(1.0f - input);
	}

}
