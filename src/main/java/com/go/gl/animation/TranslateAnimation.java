/*
 * Moves in the xy plane between start and end offsets that are given in pixels or relative to the
 * view or its parent. initialize turns the stored values and types into pixel deltas.
 * applyTransformation then interpolates those deltas each frame, so the animation moves by 0 until
 * initialize has run, even with absolute values.
 */
package com.go.gl.animation;

/**
 * Animates the position of a view.
 */
public class TranslateAnimation extends Animation {
	private int mFromXType = ABSOLUTE;
	private int mToXType = ABSOLUTE;
	private int mFromYType = ABSOLUTE;
	private int mToYType = ABSOLUTE;

	private float mFromXValue;
	private float mToXValue;
	private float mFromYValue;
	private float mToYValue;

	/**
	 * Resolved pixel deltas, written only by initialize from the types and values above.
	 */
	private float mFromXDelta;
	private float mToXDelta;
	private float mFromYDelta;
	private float mToYDelta;

	public TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		// Types stay ABSOLUTE, so initialize copies these values into the deltas unchanged.
		mFromXValue = fromXDelta;
		mToXValue = toXDelta;
		mFromYValue = fromYDelta;
		mToYValue = toYDelta;
	}

	public TranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue) {
		mFromXValue = fromXValue;
		mToXValue = toXValue;
		mFromYValue = fromYValue;
		mToYValue = toYValue;
		mFromXType = fromXType;
		mToXType = toXType;
		mFromYType = fromYType;
		mToYType = toYType;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		float dx = mFromXDelta;
		float dy = mFromYDelta;
		// Equal start and end deltas skip the blend and hold that offset.
		if (mFromXDelta != mToXDelta) {
			// Example: from 0 to 200 at interpolated time 0.25 gives 50.
			dx = mFromXDelta + ((mToXDelta - mFromXDelta) * interpolatedTime);
		}
		if (mFromYDelta != mToYDelta) {
			dy = mFromYDelta + ((mToYDelta - mFromYDelta) * interpolatedTime);
		}
		t.setTranslate(dx, dy);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mFromXDelta = resolveSize(mFromXType, mFromXValue, width, parentWidth);
		// Example: RELATIVE_TO_PARENT with 1.0 and parent width 480 resolves to 480 pixels.
		mToXDelta = resolveSize(mToXType, mToXValue, width, parentWidth);
		mFromYDelta = resolveSize(mFromYType, mFromYValue, height, parentHeight);
		mToYDelta = resolveSize(mToYType, mToYValue, height, parentHeight);
	}
}
