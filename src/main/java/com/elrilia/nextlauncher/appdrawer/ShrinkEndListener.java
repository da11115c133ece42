/*
 * End callback with a task code fixed at construction. Any code other than 10 or 20 makes the end
 * do nothing, and task 20 also needs a gather listener to be set.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import java.util.List;

/**
 * Ends the shrink of the dragged cell in animateSlotShift: task 10 reorders the selection behind
 * the dragged item, task 20 removes the selected items.
 */
class ShrinkEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final int task;
	final List<Integer> selectedIdx;

	ShrinkEndListener(AllAppsSlidingView owner, int task, List<Integer> selectedIdx) {
		this.owner = owner;
		this.task = task;
		this.selectedIdx = selectedIdx;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (task == 10) {
			owner.reorderAfterMove(selectedIdx);
		} else if (task == 20 && owner.gatherListener != null) {
			owner.gatherListener.onItemsLoaded(selectedIdx, true);
			owner.gatherListener.onStateChanged(false);
			// Message 900 is sent on the owner's handler 400 ms later, after the listener has been
			// told about the loaded items and the state change.
			owner.handler.sendEmptyMessageDelayed(900, 400L);
		}
	}
}
