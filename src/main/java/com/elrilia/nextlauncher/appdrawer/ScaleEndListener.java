/*
 * When the scale-in ends, this callback removes the listener from showTarget, clears the animation
 * on the shown view and asks the owner to post its ready callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

/**
 * Ends the scale-in of the page's last cell: the arrange step is queued for the next layout.
 */
class ScaleEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final GLView toShow;
	final Animation showTarget;

	ScaleEndListener(AllAppsSlidingView owner, GLView toShow, Animation showTarget) {
		this.owner = owner;
		this.toShow = toShow;
		this.showTarget = showTarget;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The listener is cleared first so that this end logic does not run again if showTarget is
		// started once more.
		showTarget.setAnimationListener(null);
		toShow.clearAnimation();
		owner.postReadyCallback();
	}
}
