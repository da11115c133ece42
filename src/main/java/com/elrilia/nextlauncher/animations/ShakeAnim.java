/*
 * Rotation wobble in two phases that ends at 0 degrees. Over the first half of the time, the angle
 * follows a full sine cycle between startAngle and endAngle; over the second half, between 15 and
 * -12 degrees. Each phase's progress is kept in a field, so phase 2 runs only after phase 1 has
 * reached 1.
 */
package com.elrilia.nextlauncher.animations;

import android.util.FloatMath;

import com.go.gl.animation.Animation;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Transformation3D;

/**
 * 晃动的图标
 */
public class ShakeAnim extends Animation {

	float phase1Progress = 0;
	float phase2Progress = 0;
	float phase1End = 0.5f;
	float phase2End = 1f;
	private float startAngle;
	private float endAngle;
	float pivotX;
	float pivotY;
	private boolean centerMode = false;

	public ShakeAnim(float startAngle, float endAngle) {
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		// The pivot is filled in at initialize as the view centre; the other constructor uses
		// fixed pivot coordinates.
		this.centerMode = true;
	}
	
	public ShakeAnim(float startAngle, float endAngle , float x , float y) {
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.pivotX = x;
		this.pivotY = y;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		if(centerMode){
			// Integer division, so a 45-wide view pivots at 22.
			pivotX = width/2;
			pivotY = height/2;
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		float degrees = 0;
		// The final frame always rotates by 0.
		if (interpolatedTime != 1) {
			if (phase1Progress == 1) {
				if (phase2Progress != 1) {
					phase2Progress = InterpolatorFactory.remapTime(phase1End, phase2End,
							interpolatedTime);
					degrees = lerp(15, -12, wave(phase2Progress));
				}// else degrees = 0
			} else {
				phase1Progress = InterpolatorFactory.remapTime(0, phase1End, interpolatedTime);
				degrees = lerp(startAngle, endAngle, wave(phase1Progress));
			}
		}
		t.setRotate(degrees, pivotX, pivotY);
	}

	/**
	 * Sine of a full turn scaled to the range 0 to 1 and starting at 0.5. For example, 0.25 gives
	 * 1 and 0.75 gives 0, so phase 1 starts at lerp(35, -30, 0.5) = 2.5 degrees for the long-click
	 * shake.
	 */
	private float wave(float $) {
		// 一个周期的正弦波, 从0.5开始, 取值范围0到1
		return FloatMath.sin((float) ($ * Math.PI * 2)) * 0.5f + 0.5f;
	}

	private float lerp(float a, float b, float $) {
		return ((b - a) * $) + a;
	}
}
