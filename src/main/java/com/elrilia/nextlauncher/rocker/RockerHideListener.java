/*
 * Listener for the overlay's entry fade that hides the real target while the overlay draws it,
 * then starts the chassis wobble.
 */
package com.elrilia.nextlauncher.rocker;

import android.view.View;
import android.view.animation.BounceInterpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.view.GLView;

class RockerHideListener implements AnimationListener {

	final Rocker rocker;

	RockerHideListener(Rocker rocker) {
		this.rocker = rocker;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// This listener sets moving but never clears it.
		Rocker.moving = true;
		// The overlay draws the target itself, so the real view is hidden to avoid drawing it
		// twice.
		rocker.target.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		rocker.clearAnimation();
		GLView chassisView = rocker.getChildAt(0);
		// Wobbles the chassis by 30 degrees over 800 ms with a bounce, moving the target along
		// with it.
		RockerCreateAnimation anim = new RockerCreateAnimation(30f, 800,
				rocker.target);
		anim.setInterpolator(new BounceInterpolator());
		anim.setAnimationListener(new RockerCreateListener(this, chassisView));
		chassisView.startAnimation(anim);
	}
}
