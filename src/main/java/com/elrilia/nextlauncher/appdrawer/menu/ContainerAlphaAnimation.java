/*
 * Fades the container's background image in by setting its alpha to 255 times progress, so halfway
 * gives 127.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

class ContainerAlphaAnimation extends Animation {
	final AppdrawerMenuContainer container;

	ContainerAlphaAnimation(AppdrawerMenuContainer container) {
		this.container = container;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation3D transformation) {
		container.bgImageView.setAlpha((int) (255* interpolatedTime));
	}
}
