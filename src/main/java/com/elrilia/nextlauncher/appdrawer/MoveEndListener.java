package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import java.util.List;

/**
 * Counts the slides of gatherIntoFolder's cells; after the last of total, the selection is
 * reordered behind the dropped cell.
 */
class MoveEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final int total;
	final List itemList;
	final int afterCount;

	MoveEndListener(AllAppsSlidingView owner, int total, List itemList, int afterCount) {
		this.owner = owner;
		this.total = total;
		this.itemList = itemList;
		this.afterCount = afterCount;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// skippedAnimCount was reset before the animations started and already holds the views
		// that had nothing to animate, so the last end brings it to total.
		owner.skippedAnimCount++;
		if (owner.skippedAnimCount < total) {
			return;
		}
		owner.skippedAnimCount = 0;
		owner.reorderAfterMove(itemList);
	}
}
