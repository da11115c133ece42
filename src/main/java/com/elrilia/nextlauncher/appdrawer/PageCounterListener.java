/*
 * Animation listener that ignores start and repeat and, on end, posts a PageCounterEndRunnable;
 * pageIndex is the number of endings that runnable waits for before it resets the shared counter.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;

class PageCounterListener implements Animation.AnimationListener {
	final AllAppsSlidingView view;
	final int pageIndex;
	
	PageCounterListener(AllAppsSlidingView view, int pageIndex) {
		this.view = view;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onAnimationStart(Animation animation) {		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.post(new PageCounterEndRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
