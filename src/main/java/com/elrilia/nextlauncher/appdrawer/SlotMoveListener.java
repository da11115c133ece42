/*
 * Adds a counter shared on the owner to ShrinkEndListener: each end raises skippedAnimCount, and
 * only the end that brings it to total runs the inherited task. For example, with total 5 and 2
 * views skipped, the counter starts at 2 and the third end triggers the task.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;

import java.util.List;

/**
 * Counts the slides of animateSlotShift, or the slides and shrinks of gatherIntoFolder's cells;
 * after the last of total it ends as ShrinkEndListener does: task 10 reorders the selection behind
 * the dragged (or dropped) item and task 20 removes the selected items.
 */
class SlotMoveListener extends ShrinkEndListener {
	final int total;
	final int movingCount;

	SlotMoveListener(AllAppsSlidingView owner, int total, int task, List<Integer> selectedIdx, int movingCount) {
		super(owner, task, selectedIdx);
		this.total = total;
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
		// The counter is reset before the inherited task runs, so the next batch of animations
		// starts counting from zero.
		owner.skippedAnimCount = 0;
		super.onAnimationEnd(animation);
	}
}
