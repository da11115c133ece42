/*
 * Animation end callback that reports selection state 0 to the owner. Unlike ListRemoveListener,
 * it removes nothing from the adapter first.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * Ends the add animation when nothing was removed: the drawer goes back to idle.
 */
class ScreenEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;

	ScreenEndListener(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.onSelectionStateChanged(0);
	}
}
