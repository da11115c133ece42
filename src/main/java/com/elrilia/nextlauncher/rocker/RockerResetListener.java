/*
 * Listener for fadeIn that ends any touch mode and holds the moving flag for the fade, so touches
 * in that time are deferred.
 */
package com.elrilia.nextlauncher.rocker;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class RockerResetListener implements AnimationListener {

	final Rocker rocker;

	RockerResetListener(Rocker rocker) {
		this.rocker = rocker;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		rocker.touchMode = 0;
		Rocker.moving = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		rocker.clearAnimation();
		Rocker.moving = false;
	}

}
