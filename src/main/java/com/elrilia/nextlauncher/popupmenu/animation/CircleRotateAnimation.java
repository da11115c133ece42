/*
 * Moves a view along a circular arc around center. The given angles are shifted back a quarter
 * turn. initialize then works out where the arc starts, relative to origin. Each frame translates
 * the view to the point at the linearly interpolated angle. initialize must run before any frame,
 * or startPosition stays at zero.
 */
package com.elrilia.nextlauncher.popupmenu.animation;

import android.util.FloatMath;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

public class CircleRotateAnimation extends Animation {

	/**
	 * 旋转原点
	 */
	private float[] origin;

	private float[] startPosition = new float[2];
	/**
	 * 旋转半径
	 */
	private int radius = 0;

	private float startAngle = 0;

	private float endAngle = 0;

	/**
	 * 旋转圆心坐标
	 */
	private float[] center;

	public CircleRotateAnimation(float[] origin, int radius, float startAngle, float endAngle, float[] center) {
		this.origin = origin;
		this.radius = radius;
		// Subtracting PI/2 means a given angle of 0 has cos 0 and sin -1, so it lands at center y
		// minus radius.
		this.startAngle = (float) (startAngle - Math.PI / 2);
		this.endAngle = (float) (endAngle - Math.PI / 2);
		this.center = center;
	}

	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		startPosition[0] = radius * FloatMath.cos(startAngle) + center[0] - origin[0];
		startPosition[1] = radius * FloatMath.sin(startAngle) + center[1] - origin[1];
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		super.applyTransformation(interpolatedTime, t);

		float angle = startAngle + (endAngle - startAngle) * interpolatedTime;
		float x = startPosition[0] + radius * (FloatMath.cos(angle) - FloatMath.cos(startAngle));
		float y = startPosition[1] + radius * (FloatMath.sin(angle) - FloatMath.sin(startAngle));
		t.setTranslate(x, y);
	}
}
