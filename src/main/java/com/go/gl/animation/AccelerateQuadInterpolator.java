/*
 * Quadratic ease-in curve that returns input squared, so 0.5 maps to 0.25 and motion starts
 * slowly.
 */
package com.go.gl.animation;

import android.view.animation.Interpolator;

class AccelerateQuadInterpolator implements Interpolator {
    	
    /* (non-Javadoc)
	 * @see android.view.animation.Interpolator#getInterpolation(float)
	 */
	@Override
	public final float getInterpolation(float input) {
		return input * input;
	}
    	
    
}
