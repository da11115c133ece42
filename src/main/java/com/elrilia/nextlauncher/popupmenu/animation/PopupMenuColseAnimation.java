/*
 * Rocks a view about (pivotX, pivotY) by the interpolator's output, offset by -0.5 and scaled by
 * rotationRange.
 */
package com.elrilia.nextlauncher.popupmenu.animation;

import android.view.animation.Interpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Transformation3D;

public class PopupMenuColseAnimation extends Animation{
	Interpolator interpolator;
	private float rotationRange;
	private float pivotX;
	private float pivotY;
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		float rotation = 0.0f;
		float st = InterpolatorFactory.remapTime(0.0f, 0.5f, interpolatedTime);
		rotation = (interpolator.getInterpolation(st) - 0.5f);
		// Once the time remapped over the first half reaches exactly 1, the angle is taken from
		// the second half of the timeline instead.
		if (st == 1.0f) {
			st = InterpolatorFactory.remapTime(0.5f, 1.0f, interpolatedTime);
			rotation = (interpolator.getInterpolation(st) - 0.5f);
		}
		
		t.setRotate(rotation * rotationRange, pivotX, pivotY);
	}

}
