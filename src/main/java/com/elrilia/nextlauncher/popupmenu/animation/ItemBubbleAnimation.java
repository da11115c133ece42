/*
 * Pops a menu item out from start to middle while scaling it from 0 to 1. It then springs past
 * end, back short of end, and onto end. Expanding plays this over 467 ms; collapsing plays the
 * same path in reverse over 312 ms. setFillAfter(true) keeps the final transformation applied.
 */
package com.elrilia.nextlauncher.popupmenu.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

public class ItemBubbleAnimation extends Animation {

	private float[] start = null;

	private float[] middle = null;

	private float[] end = null;

	private float[] controlA = null;

	private float[] controlB = null;

	private boolean expanding = false;

	public ItemBubbleAnimation(float[] start, float[] middle, float[] end, boolean expanding) {
		this.start = start;
		this.middle = middle;
		this.end = end;
		this.expanding = expanding;
		controlA = new float[2];
		// controlA overshoots end by a third of the middle-to-end gap, and controlB overshoots
		// back the other way. With middle 0 and end 3, controlA is 4 and controlB is 4 - 4/3,
		// about 2.67.
		controlA[0] = this.middle[0] + (this.end[0] - this.middle[0]) * 4 / 3;
		controlA[1] = this.middle[1] + (this.end[1] - this.middle[1]) * 4 / 3;
		controlB = new float[2];
		controlB[0] = this.controlA[0] + (this.end[0] - this.controlA[0]) * 4 / 3;
		controlB[1] = this.controlA[1] + (this.end[1] - this.controlA[1]) * 4 / 3;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		if (expanding) {
			setDuration(467l);
		} else {
			setDuration(312l);
		}
		setFillAfter(true);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		super.applyTransformation(interpolatedTime, t);
		if (!expanding) {
			// Reversing time makes a collapse begin at end and finish at start with scale 0.
			interpolatedTime = 1 - interpolatedTime;
		}
		// The segments sit on a 467-unit timeline (0-350, 350-431, 431-458, 458-467), and each is
		// rescaled to a local 0..1. At time 0.5 the local value is 467*0.5/350, about 0.67, so the
		// item is two-thirds of the way to middle at scale 0.67.
		if (interpolatedTime <= 350 / 467f) {
			interpolatedTime = 467f * interpolatedTime / 350;
			float x = start[0] + (middle[0] - start[0]) * interpolatedTime;
			float y = start[1] + (middle[1] - start[1]) * interpolatedTime;
			t.setTranslate(x, y);
			t.setScale(interpolatedTime, interpolatedTime);
		} else if (interpolatedTime <= 431 / 467f) {
			interpolatedTime = (467f * interpolatedTime - 350) / (431 - 350);
			float x = middle[0] + (controlA[0] - middle[0]) * interpolatedTime;
			float y = middle[1] + (controlA[1] - middle[1]) * interpolatedTime;
			t.setTranslate(x, y);
		} else if (interpolatedTime <= 458 / 467f) {
			interpolatedTime = (467f * interpolatedTime - 350 - (431 - 350)) / (458 - 431);
			float x = controlA[0] + (controlB[0] - controlA[0]) * interpolatedTime;
			float y = controlA[1] + (controlB[1] - controlA[1]) * interpolatedTime;
			t.setTranslate(x, y);
		} else {
			interpolatedTime =
					(467f * interpolatedTime - 350 - (431 - 350) - (458 - 431)) / (467 - 458);
			float x = controlB[0] + (end[0] - controlB[0]) * interpolatedTime;
			float y = controlB[1] + (end[1] - controlB[1]) * interpolatedTime;
			t.setTranslate(x, y);
		}

	}

}
