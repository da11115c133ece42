/*
 * Holds the removed items until the animation ends. It then removes them from the owner's adapter
 * and reports selection state 0, in that order.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import java.util.List;

/**
 * Waits for the add animation before the removed items leave the adapter.
 */
class ListRemoveListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final List items;

	ListRemoveListener(AllAppsSlidingView owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.removeFromAdapter(items);
		owner.onSelectionStateChanged(0);
	}
}
