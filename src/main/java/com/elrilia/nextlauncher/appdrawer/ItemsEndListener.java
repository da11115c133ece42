/*
 * Animation end callback that hands over to the owner's commitGatherItems, so the gathered items
 * are committed only after the slide has finished.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * Ends the slide of the last follower on the page: the gathered items are put back behind the
 * dragged item.
 */
class ItemsEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;

	ItemsEndListener(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.commitGatherItems();
	}
}
