/*
 * Maps animation progress to a piecewise-linear bounce: from 0 it rises to 1.3 at 0.33, falls to
 * 0.8 at 0.55, rises to 1.1 at 0.77 and settles at 1.0 when progress reaches 1.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import android.view.animation.Interpolator;

class MenuInterpolator implements Interpolator {
	final AppdrawerMenuContainer container;
	private final float boundary1 = 0.3300f;
	private final float boundary2 = 0.5500f;
	private final float boundary3 = 0.7700f;
	private final float value1 = 1.3000f;
	private final float value2 = 0.8000f;
	private final float value3 = 1.1000f;
	private final float slope1;
	private final float slope2;
	private final float slope3;
	private final float slope4;
	MenuInterpolator(AppdrawerMenuContainer container) {
		this.container = container;
		// Each slope is rise over its segment, e.g. 1.3 / 0.33 and (0.8 - 1.3) / 0.22.
		slope1 = 3.9393935f;
		slope2 = -2.272727f;
		slope3 = 1.3636366f;
		slope4 = -0.43478268f;
	}

	public float getInterpolation(float interpolatedTime) {
		if (interpolatedTime <= boundary1) {
			return slope1 * interpolatedTime;
		} else if (interpolatedTime <= boundary2) {
			return value1  + slope2 * (interpolatedTime- boundary1);
		} else if (interpolatedTime <= boundary3) {
			return value2 + slope3 * (interpolatedTime- boundary2);
		}
		return value3 + slope4 * (interpolatedTime- boundary3);
	}
}
