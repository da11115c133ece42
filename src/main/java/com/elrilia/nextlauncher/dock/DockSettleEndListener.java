package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * End of the slide that closes the gap a folder drop left. When the last icon has settled the row
 * lays out again and the dock is no longer busy.
 */
class DockSettleEndListener extends AnimationListenerAdapter {
	final Dock dock;

	DockSettleEndListener(Dock dock) {
		this.dock = dock;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dock.animCount--;
		if (dock.animCount <= 0) {
			dock.animCount = 0;
			dock.finishSlide();
			dock.busy = false;
		}
	}
}
