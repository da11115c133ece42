/*
 * Runs when the hover fade ends and hides the drag icon. Writing 255 back means the icon is not
 * left at the faded alpha the next time it is shown.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * Ends the hover fade: the drag icon is no longer drawn and its alpha is restored.
 */
class HoverEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;

	HoverEndListener(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.dragIconVisible = false;
		owner.dragIconAlpha = 255;
	}
}
