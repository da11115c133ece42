/*
 * Holds the view, a mode and the moved items; when the move animation ends it posts
 * AppsMoveEndRunnable, which reads these fields to choose and perform the follow-up work.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import java.util.List;

class AppsMoveEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView view;
	final int mode;
	final List items;
	
	AppsMoveEndListener(AllAppsSlidingView view, int mode, List items) {
		this.view = view;
		this.mode = mode;
		this.items = items;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.post(new AppsMoveEndRunnable(this));
	}
}
