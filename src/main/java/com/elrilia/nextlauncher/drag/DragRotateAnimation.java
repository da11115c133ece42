/*
 * Tilts the drag view about the X axis while shifting its depth. The framework interpolates the
 * angle and the depth linearly. drawFrame applies both to the canvas around a pivot line each
 * frame and returns true when finished.
 */
package com.elrilia.nextlauncher.drag;

import android.view.animation.AnimationUtils;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;

/**
 * Turns the drag view about its X axis from one angle to another while moving it from one depth
 * to another, pivoting on the model's bottom. drawFrame returns true once it has ended.
 */
class DragRotateAnimation extends Animation {
	private final float fromAngle;
	private final float toAngle;
	private final float fromDepth;
	private final float toDepth;
	private final float tilt;
	private final Transformation3D transformation = new Transformation3D();
	private float angle;
	private float depth;

	DragRotateAnimation(float fromAngle, float toAngle, float fromDepth, float toDepth, float tilt) {
		this.fromAngle = fromAngle;
		this.toAngle = toAngle;
		this.fromDepth = fromDepth;
		this.toDepth = toDepth;
		this.tilt = tilt;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		// Both values move together: angle 0 to 30 and depth 0 to -100 give 15 and -50 at 0.5. The
		// t argument is not touched.
		angle = fromAngle + (toAngle - fromAngle) * interpolatedTime;
		depth = fromDepth + (toDepth - fromDepth) * interpolatedTime;
	}

	boolean drawFrame(GLCanvas canvas, int height, int childHeight, float mode, float bottomY) {
		// This must run before the canvas calls, because it triggers applyTransformation, which
		// refreshes the angle and depth.
		boolean more = getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
		// When mode is above 0, the pivot line is bottomY. Otherwise it is the middle of height.
		float pivotY = mode > 0f ? bottomY : height / 2f;
		// The depth appears only in the first translate, so the reverse translate undoes the pivot
		// offset but keeps the depth shift.
		canvas.translate(0, pivotY, depth);
		// The fixed tilt is subtracted on every frame, so an angle of 30 with a tilt of 10 rotates
		// by 20.
		canvas.rotateAxisAngle(angle - tilt, 1f, 0f, 0f);
		canvas.translate(0, -pivotY);
		return !more;
	}
}
