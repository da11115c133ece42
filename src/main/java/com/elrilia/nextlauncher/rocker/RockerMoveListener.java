/*
 * Listener for the overlay's bounce after a drop that turns the fill-after translation into a real
 * offset of the view and then fades the overlay in.
 */
package com.elrilia.nextlauncher.rocker;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.view.GLView;

class RockerMoveListener implements AnimationListener {

	final Rocker rocker;
	final GLView view;
	final int dx;
	final int dy;

	RockerMoveListener(Rocker rocker, GLView view, int dx, int dy) {
		this.rocker = rocker;
		this.view = view;
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Rocker.moving = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// Clears the animation, then offsets by the same dx and dy, so the view stays where the
		// animation left it.
		view.offsetLeftAndRight(dx);
		view.offsetTopAndBottom(dy);
		// fadeIn runs before moving is cleared here.
		rocker.fadeIn();
		Rocker.moving = false;
	}

}
