/*
 * Rotates around an arbitrary axis through a fixed 3D pivot. The angle is interpolated linearly,
 * and the pivot is kept in place by moving it to the origin, rotating and moving it back.
 */
package com.go.gl.animation;

/**
 * Animates a rotation around an arbitrary axis through a 3D pivot point.
 */
public class Rotate3DAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mPivotX;
	private final float mPivotY;
	private final float mPivotZ;
	private final float mAxisX;
	private final float mAxisY;
	private final float mAxisZ;
	private final Transformation3D mTemp = new Transformation3D();

	public Rotate3DAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY,
			float pivotZ, float axisX, float axisY, float axisZ) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mPivotX = pivotX;
		mPivotY = pivotY;
		mPivotZ = pivotZ;
		mAxisX = axisX;
		mAxisY = axisY;
		mAxisZ = axisZ;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
		// Builds T(pivot) * R * T(-pivot). Because compose post-multiplies, points are shifted by
		// -pivot first, then rotated, then shifted back. mTemp can be reused for both steps
		// because compose has already copied the product into t.
		t.setTranslate(mPivotX, mPivotY, mPivotZ);
		t.compose(mTemp.setRotateAxisAngle(degrees, mAxisX, mAxisY, mAxisZ));
		t.compose(mTemp.setTranslate(-mPivotX, -mPivotY, -mPivotZ));
	}
}
