/*
 * One end listener shared by several hide animations. Each end raises done, and only the end that
 * brings done to removedCount removes the items, shifts the later cells and reports state 0.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import java.util.List;

/**
 * Counts the hide animations of the removed visible items; after the last, the items leave the
 * adapter and the cells from the first removed position close the gap.
 */
class GatherEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final int removedCount;
	final List items;
	final int targetIndex;
	final List removedViews;
	final int totalCount;
	int done;

	GatherEndListener(AllAppsSlidingView owner, int removedCount, List items, int targetIndex, List removedViews, int totalCount) {
		this.owner = owner;
		this.removedCount = removedCount;
		this.items = items;
		this.targetIndex = targetIndex;
		this.removedViews = removedViews;
		this.totalCount = totalCount;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		done++;
		// With removedCount 3, the first two ends return here and only the third goes on.
		if (done < removedCount) {
			return;
		}
		owner.removeFromAdapter(items);
		// A shift is needed only when the first removed position lies before totalCount; otherwise
		// no cell follows the gap.
		if (targetIndex < totalCount) {
			owner.animateShiftFrom(targetIndex);
		}
		owner.onSelectionStateChanged(0);
	}
}
