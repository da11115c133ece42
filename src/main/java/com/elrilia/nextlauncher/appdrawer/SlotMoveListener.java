package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import java.util.List;

/**
 * Counts the slides of animateSlotShift, or the slides and shrinks of gatherIntoFolder's cells;
 * after the last of total, task 10 reorders the selection behind the dragged (or dropped) item and
 * task 20 removes the selected items.
 */
class SlotMoveListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final int total;
	final int task;
	final List<Integer> selectedIdx;
	final int movingCount;

	SlotMoveListener(AllAppsSlidingView owner, int total, int task, List<Integer> selectedIdx, int movingCount) {
		this.owner = owner;
		this.total = total;
		this.task = task;
		this.selectedIdx = selectedIdx;
		this.movingCount = movingCount;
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
		if (task == 10) {
			owner.reorderAfterMove(selectedIdx);
		} else if (task == 20 && owner.gatherListener != null) {
			owner.gatherListener.onItemsLoaded(selectedIdx, true);
			owner.gatherListener.onStateChanged(false);
			owner.handler.sendEmptyMessageDelayed(900, 400L);
		}
	}
}
