/*
 * Animation end callback that passes its stored list to the owner's reorderAfterMove, so the
 * reorder waits until the dropped cell has finished shrinking.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import java.util.List;

/**
 * Ends the shrink of the dropped cell in gatherIntoFolder: the selection is reordered behind it.
 */
class ScaleOutEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final List itemList;

	ScaleOutEndListener(AllAppsSlidingView owner, List itemList) {
		this.owner = owner;
		this.itemList = itemList;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.reorderAfterMove(itemList);
	}
}
