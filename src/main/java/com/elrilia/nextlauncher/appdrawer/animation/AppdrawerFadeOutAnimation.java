/*
 * Drawer fade-out step: on each frame the drawer background alpha falls linearly from 255 to 0
 * with interpolated time.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;

/**
 * 抽屉淡出动画效果
 */
final class AppdrawerFadeOutAnimation extends Animation {
	final Appdrawer appdrawer;

	AppdrawerFadeOutAnimation(Appdrawer appd) {
		appdrawer = appd;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation3D t) {
		// For example, at time 0.25 the value is 255 - 63.75 = 191.25, which truncates to 191; at
		// time 1.0 it reaches 0.
		appdrawer.setBackgroundAlpha(
				(int) (255.0F + interpolatedTime
						* -255.0F));
	}
}
