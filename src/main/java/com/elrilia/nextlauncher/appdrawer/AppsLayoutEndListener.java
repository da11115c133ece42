/*
 * Posts AppsLayoutEndRunnable when a layout animation ends, so the finishing work runs through the
 * view's post instead of inside the callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class AppsLayoutEndListener extends AnimationListenerAdapter {
	final AllAppsSlidingView view;
	
	AppsLayoutEndListener(AllAppsSlidingView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.post(new AppsLayoutEndRunnable(this));
	}
}
