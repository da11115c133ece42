/*
 * Elastic ease-out that overshoots 1 and swings back with decaying oscillation, using a period,
 * amplitude and phase that the constructor computes once.
 */
package com.go.gl.animation;

import android.view.animation.Interpolator;

class ElasticInterpolator implements Interpolator {
	float amplitude;
	float period;
	float phaseOffset;
	
	/**
	 * 
	 * @param period 周期
	 * @param amplitude 振幅
	 */
	public ElasticInterpolator(float period, float amplitude) {
		this.period = Math.max(0, Math.min(period, 1.0f));
		this.amplitude = Math.max(1f, amplitude * (float)Math.pow(2, 0.5f * 10.0f * this.period));
		
		// Phase is measured in cycles: at input 0 the sine becomes -1/amplitude, so the formula
		// gives 0. Amplitude is kept at least 1 so asin's argument stays in range.
		this.phaseOffset = (float)Math.asin(1.0f / this.amplitude) / (float)(2.0f * Math.PI); 
	}
	
	/* (non-Javadoc)
	 * @see android.view.animation.Interpolator#getInterpolation(float)
	 */
	@Override
	public float getInterpolation(float input) {
		if(input <= 0) {
			return 0;
		} else if(input >= 1) {
			return 1.0f;
		}
		return (float)( 1.0f + amplitude * Math.pow(2, -10.0f * input) * Math.sin((float)(2.0 * Math.PI) * (input / period - phaseOffset)));
	}

}
