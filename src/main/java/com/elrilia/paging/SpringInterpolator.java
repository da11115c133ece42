/*
 * Eases animation progress: eight times the input goes through a curve that rises slowly below 1
 * and then approaches a limit exponentially, scaled by normalizer so an input of 1 gives exactly
 * 1.
 */
package com.elrilia.paging;

import android.view.animation.Interpolator;

/**
 * An interpolator that rises linearly at first and then approaches 1 exponentially.
 */
public class SpringInterpolator implements Interpolator {
	static float normalizer = 1.0f;
	
	static {
		normalizer = 1.0f / easeOvershoot(1.0f);
	}
	
	public static float easeOvershoot(float input) {
		float t = input * 8f; 
		return ((t < 1f) ? t - (1.0f - (float) Math.exp(-t)) : (1.0f - (float) Math.exp(1.0f - t)) * 0.6321205592f + 0.3678794408f) * normalizer;
	}
	
	@Override
	public float getInterpolation(float t) {
		return easeOvershoot(t);
	}

}
