package com.go.gl.animation;

import android.view.animation.Interpolator;

/**
 * An interpolator where the change follows a sine wave pattern. 
 */
class SineWaveInterpolator implements Interpolator {	
	@Override
	public float getInterpolation(float t) {
        // Shifting by half a period makes t=0 map to 0.5, then the curve rises to 1 at t=0.25 and
        // falls to 0 at t=0.75.
        return (float) Math.sin((t + 0.5f) * (float) (2.0 * Math.PI)) * 0.5f + 0.5f;
    }
}
