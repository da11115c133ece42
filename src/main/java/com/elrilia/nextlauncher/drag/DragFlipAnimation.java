/*
 * Flips the drag view about the Y axis. The animation framework interpolates the angle, and
 * drawFrame applies that angle to the canvas each frame around a pivot chosen by mode.
 */
package com.elrilia.nextlauncher.drag;

import android.view.animation.AnimationUtils;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.GLCanvas;

/**
 * Flips the drag view about its Y axis from one angle to another, around the given pivot.
 * drawFrame returns true once it has ended.
 */
class DragFlipAnimation extends Animation {
	private final float fromAngle;
	private final float toAngle;
	private final int pivotX;
	private final int pivotY;
	private final Transformation3D transformation = new Transformation3D();
	private float angle;

	DragFlipAnimation(float fromAngle, float toAngle, int pivotX, int pivotY) {
		this.fromAngle = fromAngle;
		this.toAngle = toAngle;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		// The angle is linear in interpolatedTime, so going from 0 to 180 gives 90 at 0.5. The
		// Transformation3D argument is left untouched; the angle is only stored here for
		// drawFrame.
		angle = fromAngle + (toAngle - fromAngle) * interpolatedTime;
	}

	boolean drawFrame(GLCanvas canvas, float mode, int childLeft, int childTop, float bottomY,
			float tiltAngle, int childHeight) {
		// Advancing the animation here is what calls applyTransformation, so the angle must not be
		// read before this line.
		boolean more = getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
		float px = childLeft + pivotX;
		// When mode is above 0, the pivot sits half a child height above bottomY. Otherwise it is
		// the given pivot offset from the child's top.
		float py = mode > 0f ? bottomY - childHeight / 2f : childTop + pivotY;
		// Translating, rotating and translating back turns the view about (px, py) instead of the
		// canvas origin.
		canvas.translate(px, py);
		canvas.rotateAxisAngle(angle, 0f, 1f, 0f);
		canvas.translate(-px, -py);
		// The result is inverted: true means the last frame has been drawn.
		return !more;
	}
}
