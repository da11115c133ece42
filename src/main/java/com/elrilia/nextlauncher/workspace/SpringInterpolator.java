package com.elrilia.nextlauncher.workspace;

import android.view.animation.Interpolator;

// Simulate a spring effect.
class SpringInterpolator implements Interpolator {
	
	// Rises to 1.5, falls back to about 0.667, overshoots again and settles at 1.
	@Override
	public float getInterpolation(float t) {
		if (t < 0.4375F) {
			return t * 320.0F / 140.0F * 1.5F;
		} else if (t < 0.625F) {
			return -0.8333333F * (t * 320.0F - 140.0F) / 60.0F + 1.5F;
		} else if (t < 0.8125F) {
			return 0.6666667F + 0.49999994F * (t * 320.0F - 140.0F - 60.0F) / 60.0F;
		}
		
		return 1.1666666F + -0.16666663F * (380.0F * t - 320.0F) / 60.0F;
	}
}
