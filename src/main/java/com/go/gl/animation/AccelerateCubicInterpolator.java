package com.go.gl.animation;

import android.view.animation.Interpolator;

/**
 * Generic interpolator of cubic ease acceleration.
 * 
 *
 */
class AccelerateCubicInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float input) {
		// Input 0.5 gives 0.125, a slower start than the quadratic ease.
		return input * input * input;
	}
	
    
}
