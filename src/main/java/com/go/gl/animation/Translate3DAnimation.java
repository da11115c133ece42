/*
 * Moves along x, y and z between fixed pixel amounts, interpolated linearly. It needs no
 * initialize step because nothing is relative to a size.
 */
package com.go.gl.animation;

/**
 * Animates a translation in x, y and z.
 */
public class Translate3DAnimation extends Animation {
	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;
	private final float mFromZ;
	private final float mToZ;

	public Translate3DAnimation(float fromX, float toX, float fromY, float toY, float fromZ,
			float toZ) {
		mFromX = fromX;
		mToX = toX;
		mFromY = fromY;
		mToY = toY;
		mFromZ = fromZ;
		mToZ = toZ;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		// Example: x from 0 to 100 at time 0.3 gives 30. The transformation is rebuilt each frame
		// with no rotation or scale.
		t.setTranslate(mFromX + (mToX - mFromX) * interpolatedTime,
				mFromY + (mToY - mFromY) * interpolatedTime,
				mFromZ + (mToZ - mFromZ) * interpolatedTime);
	}
}
