/*
 * Resets the dock's addingItem flag to false when the animation it listens to ends.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class DockClearAnimatingListener extends AnimationListenerAdapter {
	final Dock mBase;
	DockClearAnimatingListener(Dock view) {
		mBase = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		mBase.addingItem = false;
	}
}
