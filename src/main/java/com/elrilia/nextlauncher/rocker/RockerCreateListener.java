/*
 * At the end of the chassis animation, removes the animation from the view, clears the static
 * Rocker.moving flag and redraws the rocker held by the RockerHideListener owner.
 */
package com.elrilia.nextlauncher.rocker;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.view.GLView;

/**
 * End of the chassis swing that follows the show fade: the rocker takes touches again.
 */
class RockerCreateListener implements AnimationListener {

	final RockerHideListener owner;
	final GLView chassisView;

	RockerCreateListener(RockerHideListener owner, GLView chassisView) {
		this.owner = owner;
		this.chassisView = chassisView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The finished animation is dropped before the flag changes, so the redraw below shows the
		// chassis in its settled state.
		chassisView.clearAnimation();
		// The flag is static, so clearing it affects every Rocker instance, not only owner.rocker.
		Rocker.moving = false;
		owner.rocker.invalidate();
	}
}
