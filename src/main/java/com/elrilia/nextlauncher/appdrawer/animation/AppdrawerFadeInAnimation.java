/*
 * Drawer fade-in step: on each frame the drawer background alpha rises linearly from 0 to 255 with
 * interpolated time.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;

/**
 * 抽屉淡入动画效果
 */
final class AppdrawerFadeInAnimation extends Animation {
	final Appdrawer appdrawer;

	AppdrawerFadeInAnimation(Appdrawer appd) {
		appdrawer = appd;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation3D t) {
		// For example, at time 0.5 the value is 127.5, which truncates to 127.
		appdrawer.setBackgroundAlpha(
				(int) (0.0F + interpolatedTime
						* 255.0F));
	}

}
