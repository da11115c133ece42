/*
 * Scale animation for the menu. Over 300 ms the scale follows a bounce curve to 1, and collapsing
 * plays the same curve backwards down to 0.
 */
package com.elrilia.nextlauncher.indicator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

public class SmartMenu$MenuAnimation extends Animation {
	final SmartMenu menu;
	private boolean expanding = true;
	private float fromScale = 0.0F;
	private float toScale = 0.0F;
	private float pivotX = 0.0F;
	private float pivotY = 0.0F;

	public SmartMenu$MenuAnimation(SmartMenu menu, boolean expanding, float fromScale, float toScale) {
		this.menu = menu;
		this.expanding = expanding;
		this.fromScale = fromScale;
		this.toScale = toScale;
	}

	/**
	 * The constructor's fromScale and toScale are used only as pivot values passed to resolveSize.
	 * SmartMenu passes 0 or 1 for x, and bgUpHeight over height for y.
	 */
	public void initialize(int width, int height, int pwidth, int pheight) {
		super.initialize(width, height, pwidth, pheight);
		setDuration(300L);
		this.pivotX = resolveSize(1, this.fromScale, width, pwidth);
		this.pivotY = resolveSize(1, this.toScale, height, pheight);
	}

	protected void applyTransformation(float time, Transformation3D t) {
		// Example: expanding at time 0.5 gives time2 150 and a ratio of about 1.15. Collapsing
		// starts at time2 300, which gives ratio 1.
		float time2 = this.expanding ? time : 1.0F - time;
		time2 *= 300.0F;
		float ratio;
		// overshoot to 1.3, drop back to 0.85, then settle at 1.0
		if (time2 < 170.0F)
			ratio = time2 * 1.3F / 170.0F;
		else
			if (time2 < 230.0F)
				ratio = 1.3F + -0.44999993F * (time2 - 170.0F) / 60.0F;
			else
				ratio = 0.85F + 0.14999998F * (time2 - 230.0F) / 70.0F;
		t.setScale(ratio, ratio, this.pivotX, this.pivotY);
	}
}
