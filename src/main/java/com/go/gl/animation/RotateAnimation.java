/*
 * Rotates within the xy plane around a pivot that is given in pixels or relative to the view or
 * its parent. Relative pivots are turned into pixels in initialize, so until it runs they are 0.
 * Each frame interpolates the angle linearly and rebuilds the rotation.
 */
package com.go.gl.animation;

/**
 * Animates the rotation of a view in its plane around a pivot point.
 */
public class RotateAnimation extends Animation {
	private float mFromDegrees;
	private float mToDegrees;

	private int mPivotXType = ABSOLUTE;
	private int mPivotYType = ABSOLUTE;
	private float mPivotXValue = 0.0f;
	private float mPivotYValue = 0.0f;

	private float mPivotX;
	private float mPivotY;

	public RotateAnimation(float fromDegrees, float toDegrees) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
	}

	public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
		this(fromDegrees, toDegrees);
		mPivotXValue = pivotX;
		mPivotYValue = pivotY;
		// Types stay ABSOLUTE, so these pivots are usable at once and initialize resolves them to
		// the same values.
		mPivotX = pivotX;
		mPivotY = pivotY;
	}

	public RotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
			int pivotYType, float pivotYValue) {
		this(fromDegrees, toDegrees);
		mPivotXValue = pivotXValue;
		mPivotXType = pivotXType;
		mPivotYValue = pivotYValue;
		mPivotYType = pivotYType;
		// Relative pivots are unknown until the sizes arrive, so they start at 0.
		mPivotX = pivotXType == ABSOLUTE ? pivotXValue : 0;
		mPivotY = pivotYType == ABSOLUTE ? pivotYValue : 0;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
		t.setRotate(degrees, mPivotX, mPivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Example: RELATIVE_TO_SELF with 0.5 and width 100 puts the pivot at 50.
		mPivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
		mPivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
	}
}
