/*
 * Auto-scrolls the gallery by sending a left D-pad key unless paused, then reposts itself after
 * scrollDelay. Rescheduling stops once the view is detached or not visible.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.KeyEvent;
import android.view.View;

class GalleryAutoScroller implements Runnable {

	final GalleryView view;

	GalleryAutoScroller(GalleryView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE) {
			if (!view.paused) {
				view.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			}
			// Removing the task first leaves at most one pending autoScrollTask.
			view.removeCallbacks(view.autoScrollTask);
			view.postDelayed(view.autoScrollTask, view.scrollDelay);
		}
	}

}
