/*
 * When the exit animation ends, posts a RecycleImagesTask built from this listener, which reaches
 * the view through its view field, to run later on the view's thread.
 */
package com.elrilia.nextlauncher.progressbar;

import android.view.animation.Animation;

/**
 * End of the loading view's exit animation: its images are freed next.
 */
class ExitAnimationListener implements Animation.AnimationListener {
	final LoadingView view;

	ExitAnimationListener(LoadingView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting, rather than freeing the images inside the callback, leaves the release until
		// after the animation framework has finished with this frame.
		view.post(new RecycleImagesTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
