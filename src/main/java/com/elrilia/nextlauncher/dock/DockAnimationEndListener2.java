/*
 * Counts down the dock's running animations as each one ends; the end that brings animCount to
 * zero or below calls onAnimationsFinished.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class DockAnimationEndListener2 extends AnimationListenerAdapter {
	final Dock dock;
	
	DockAnimationEndListener2(final Dock _dock) {
		dock = _dock;
	}

	public void onAnimationEnd(Animation animation) {
		dock.animCount--;
		if (dock.animCount <= 0) {
			dock.onAnimationsFinished();
		}
	}
}
