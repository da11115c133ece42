/*
 * Carries the data for one of several staggered animations: count is how many endings to wait for,
 * and offset reduces how many page-end children are hidden. Each ending posts AppsStaggerRunnable.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import java.util.List;

class AppsStaggerListener extends AnimationListenerAdapter {
	final AllAppsSlidingView view;
	final int offset;
	final int count;
	final int mode;
	final List items;
	
	AppsStaggerListener(AllAppsSlidingView view, int count, int mode, List items, int offset) {
		this.view = view;
		this.count = count;
		this.mode = mode;
		this.items = items;
		this.offset = offset;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.post(new AppsStaggerRunnable(this));
	}
}
