/*
 * Swings a menu item out along a spiral and settles it on a circle of the given radius around
 * center. Over 450 ms the item first grows in radius and scale while turning half a circle. It
 * then runs along the circle past endAngle, swings back the other way, and comes to rest on
 * endAngle. forward false plays this backward. Angles follow a y-up convention, which is why the
 * sine is subtracted from center y.
 */
package com.elrilia.nextlauncher.popupmenu.animation;

import android.util.FloatMath;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

public class ItemTrackAnimation extends Animation {

	private int radius = 0;

	private float startAngle = 0;

	private float endAngle = 0;

	private float[] center;

	private boolean clockwise = true; // 方向

	private boolean forward = true;

	private int[] positions; // 位置

	public ItemTrackAnimation(float[] center, int radius, float startAngle, float oddrate,
			int[] positions, boolean forward) {
		this.center = center;
		this.radius = radius;
		this.startAngle = startAngle;
		this.positions = positions;
		// Differing positions pick counter-clockwise travel, with endAngle half a turn plus
		// oddrate above startAngle. Equal positions go clockwise, the same amount below.
		if (this.positions[0] != this.positions[1]) {
			clockwise = false;
			endAngle = this.startAngle + 3.1415925F + oddrate;
		} else {
			endAngle = this.startAngle - 3.1415925F - oddrate;
		}
		this.forward = forward;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		setDuration(450l);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		super.applyTransformation(interpolatedTime, t);
		if (!forward) {
			interpolatedTime = (float) 1 - interpolatedTime;
		}
		// Phases end at 300, 400, 435 and 450 units, and each rate runs 0..1 within its phase. At
		// time 0.5 (225 units) the rate is 0.75: the item sits at 0.75 of radius, scaled 0.75,
		// turned three-quarters of half a turn.
		if (interpolatedTime * 450 <= 300) {
			float rate = interpolatedTime * 450 / 300;
			float r_radius = radius * rate;
			float r_angle = (clockwise ? -3.1415925F : 3.1415925F) * rate + startAngle;
			float offsetx = r_radius * FloatMath.cos(r_angle);
			float offsety = r_radius * FloatMath.sin(r_angle);
			t.setTranslate(center[0] + offsetx, center[1] - offsety);
			t.setScale(rate, rate);
		} else if (interpolatedTime * 450 <= 400) {
			float rate = (interpolatedTime * 450 - 300) / 100;
			float r_angle = 0;
			float first_endangle;
			float last_endangle;

			// first_endangle equals where the spiral phase ends at rate 1, so the path is
			// continuous. last_endangle lies 0.2618 rad beyond endAngle in the direction of
			// travel.
			first_endangle =
					clockwise ? startAngle - 3.1415925F : 3.1415925F + startAngle;
			last_endangle =
					clockwise ? endAngle - 0.26179937F : endAngle + 0.26179937F;

			r_angle = first_endangle + rate * (last_endangle - first_endangle);
			t.setTranslate(center[0] + radius * FloatMath.cos(r_angle), center[1] - radius
					* FloatMath.sin(r_angle));
		} else if (interpolatedTime * 450 <= 435) {
			float rate = (interpolatedTime * 450 - 300 - 100) / 35;
			float middle_endangle;
			float last_endangle;
			middle_endangle =
					clockwise ? endAngle - 0.26179937F : endAngle + 0.26179937F;
			last_endangle =
					clockwise ? endAngle + 0.08726646F : endAngle - 0.08726646F;

			middle_endangle = middle_endangle + rate * (last_endangle - middle_endangle);
			t.setTranslate(center[0] + radius * FloatMath.cos(middle_endangle), center[1] - radius
					* FloatMath.sin(middle_endangle));
		} else {
			float rate = (interpolatedTime * 450 - 300 - 100 - 35) / 15;
			float first_endangle;
			float last_endangle;
			last_endangle =
					clockwise ? endAngle + 0.08726646F : endAngle - 0.08726646F;
			first_endangle = last_endangle + rate * (endAngle - last_endangle);
			t.setTranslate(center[0] + radius * FloatMath.cos(first_endangle), center[1] - radius
					* FloatMath.sin(first_endangle));
		}
	}

}
