/*
 * Fades the alpha of the transformation from one value to another as interpolated time goes from 0
 * to 1, leaving its matrix untouched.
 */
package com.go.gl.animation;

/**
 * Animates the alpha of a view from one value to another.
 */
public class AlphaAnimation extends Animation {
	private float mFromAlpha;
	private float mToAlpha;

	public AlphaAnimation(float fromAlpha, float toAlpha) {
		mFromAlpha = fromAlpha;
		mToAlpha = toAlpha;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		final float alpha = mFromAlpha;
		// Linear blend, so fading from 1 to 0 at interpolated time 0.25 gives an alpha of 0.75.
		t.setAlpha(alpha + ((mToAlpha - alpha) * interpolatedTime));
	}
}
