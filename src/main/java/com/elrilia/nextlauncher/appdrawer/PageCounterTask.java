/*
 * A single listener is shared across the slides and holds the target count and the grid view. Each
 * end queues a new PageCounterRunnable, built from this listener, on that view.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * Set on each slide of animateShiftBack; every end posts a PageCounterRunnable that counts toward
 * count.
 */
class PageCounterTask extends AnimationListenerAdapter {
	final AllAppsSlidingView view;
	final int count;

	PageCounterTask(AllAppsSlidingView view, int count) {
		this.view = view;
		this.count = count;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posted so that the shared counter changes outside the animation callback.
		view.post(new PageCounterRunnable(this));
	}
}
