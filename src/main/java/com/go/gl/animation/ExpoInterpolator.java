/*
 * Exponential easing whose shape is chosen by mode. EASE_OUT is the default, and any other
 * unlisted mode returns the input unchanged.
 */
package com.go.gl.animation;

import android.view.animation.Interpolator;

class ExpoInterpolator implements Interpolator {
	static final int EASE_IN = 1;
	static final int EASE_OUT = 0;
	static final int EASE_IN_OUT = 2;
	
	int mode;
	
	public ExpoInterpolator(int mode) {
		this.mode = mode;
	}
	
	public ExpoInterpolator() {
		this(EASE_OUT);
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Interpolator#getInterpolation(float)
	 */
	@Override
	public float getInterpolation(float input) {
		switch (mode) {
			case EASE_IN:
				// The ends are not exact: input 0 gives 2^-10 (about 0.001), and EASE_OUT at input
				// 1 gives about 0.999.
				input =  (float)Math.pow(2,  10*input - 10); 
				break;
			case EASE_OUT:
				input =  (1 - (float)Math.pow(2,  -10*input)); 
				break;
			case EASE_IN_OUT:
				if(input*2 < 1) {
					return 0.5f * (float)Math.pow(2, 10 * 2 * input - 10);
				}
				return 1.0f - 0.5f * (float)Math.pow(2, 10 - 10 * 2 * input);
		}
		
		return input;
	}

}
