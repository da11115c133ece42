/*
 * Counts down the dock's shared animCount, once per finished slide animation. Only the callback
 * that brings the count to zero calls finishSlide, and only a settle listener then clears busy.
 * For example, when three icons slide, the third end callback lays the row out at the new indexes
 * once.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * End of one slide of the icons in the row: those that make room for a drop, or (settle) those
 * that close the gap a folder drop left. When the last slide is over the row lays out again at the
 * new indexes; after the settle the dock is no longer busy.
 */
class DockMoveEndListener extends AnimationListenerAdapter {
	final Dock dock;
	final boolean settle;

	DockMoveEndListener(Dock dock) {
		this(dock, false);
	}

	DockMoveEndListener(Dock dock, boolean settle) {
		this.dock = dock;
		this.settle = settle;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dock.animCount--;
		if (dock.animCount <= 0) {
			// Clamped to zero, so an extra end callback cannot leave a negative count for the next
			// set of slides.
			dock.animCount = 0;
			dock.finishSlide();
			if (settle) {
				dock.busy = false;
			}
		}
	}
}
