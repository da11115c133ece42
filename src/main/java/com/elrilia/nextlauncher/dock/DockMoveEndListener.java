package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * End of one slide of the icons that make room for a drop. When the last slide is over the row
 * lays out again at the new indexes.
 */
class DockMoveEndListener extends AnimationListenerAdapter {
	final Dock dock;

	DockMoveEndListener(Dock dock) {
		this.dock = dock;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dock.animCount--;
		if (dock.animCount <= 0) {
			dock.animCount = 0;
			dock.finishSlide();
		}
	}
}
