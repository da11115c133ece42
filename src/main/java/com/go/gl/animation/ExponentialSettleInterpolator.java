/*
 * Settling curve: the input is scaled by 8, rises as x - (1 - e^-x) below 1, then approaches 1
 * exponentially, with both branches meeting at e^-1.
 */
package com.go.gl.animation;

import android.view.animation.Interpolator;

class ExponentialSettleInterpolator implements Interpolator {
    static float normalization = 1;
    
    public static float curve(float x) {
    	 float result;
         x *= 8f;
         
         if (x < 1) {
             result = x - (1 - (float)Math.exp(-x));
         } else {
             // 0.63212055 = 1 - e^-1, 0.36787945 = e^-1
             result = (1 - (float)Math.exp(1 - x)) * 0.63212055f + 0.36787945f;
         }
         return result * normalization;
    }
    
    static {
    	// Runs while normalization is still 1, when curve(1) is about 0.99942, so later calls map
    	// input 1 to 1.
    	normalization = 1/curve(1);
    }
	
	@Override
	public float getInterpolation(float t) {
		return curve(t);
	}

}
