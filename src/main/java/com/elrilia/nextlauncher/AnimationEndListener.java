/*
 * Listener built for each slide with its target state; only the end callback acts.
 */
package com.elrilia.nextlauncher;

import com.go.gl.animation.Animation;

/**
 * Ends the dock's slide: records whether the dock is now hidden.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final LauncherActivity activity;
	final boolean hide;

	AnimationEndListener(LauncherActivity activity, boolean hide) {
		this.activity = activity;
		this.hide = hide;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The flag changes only when the slide finishes, not when it starts. clearAnimation then
		// detaches the finished animation from the dock.
		activity.dockHidden = hide;
		if (activity.dock != null) {
			activity.dock.clearAnimation();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
