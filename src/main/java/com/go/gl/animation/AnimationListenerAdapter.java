/*
 * Lets a listener implement only the callbacks it needs, because every callback of
 * Animation.AnimationListener does nothing here.
 */
package com.go.gl.animation;

/**
 * An {@link Animation.AnimationListener} with empty bodies, to override only
 * what is needed.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
