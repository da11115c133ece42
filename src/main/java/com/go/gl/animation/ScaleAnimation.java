/*
 * Scales x and y independently around a pivot that is given in pixels or relative to the view or
 * its parent. The pivot is turned into pixels in initialize, and each frame interpolates both
 * factors linearly before building the scale matrix.
 */
package com.go.gl.animation;

/**
 * Animates the scale of a view around a pivot point.
 */
public class ScaleAnimation extends Animation {
	private float mFromX;
	private float mToX;
	private float mFromY;
	private float mToY;

	private int mPivotXType = ABSOLUTE;
	private int mPivotYType = ABSOLUTE;
	private float mPivotXValue = 0.0f;
	private float mPivotYValue = 0.0f;

	private float mPivotX;
	private float mPivotY;

	public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
		mFromX = fromX;
		mToX = toX;
		mFromY = fromY;
		mToY = toY;
	}

	public ScaleAnimation(float fromX, float toX, float fromY, float toY, float pivotX, float pivotY) {
		this(fromX, toX, fromY, toY);
		mPivotXValue = pivotX;
		mPivotYValue = pivotY;
		mPivotX = pivotX;
		mPivotY = pivotY;
	}

	public ScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue) {
		this(fromX, toX, fromY, toY);
		mPivotXValue = pivotXValue;
		mPivotXType = pivotXType;
		mPivotYValue = pivotYValue;
		mPivotYType = pivotYType;
		mPivotX = pivotXType == ABSOLUTE ? pivotXValue : 0;
		mPivotY = pivotYType == ABSOLUTE ? pivotYValue : 0;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		float sx = 1.0f;
		float sy = 1.0f;
		// An axis whose start and end are both 1 keeps exactly 1. Otherwise, fromX 1 to toX 2 at
		// time 0.5 gives 1.5.
		if (mFromX != 1.0f || mToX != 1.0f) {
			sx = mFromX + ((mToX - mFromX) * interpolatedTime);
		}
		if (mFromY != 1.0f || mToY != 1.0f) {
			sy = mFromY + ((mToY - mFromY) * interpolatedTime);
		}
		// Uses only the xy pivot; z keeps a scale of 1.
		t.setScale(sx, sy, mPivotX, mPivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Example: RELATIVE_TO_PARENT with 0.5 and parent width 480 puts the pivot at 240.
		mPivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
		mPivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
	}
}
