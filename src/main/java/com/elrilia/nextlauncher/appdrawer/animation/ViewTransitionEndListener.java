/*
 * End listener for one view transition. It clears the view's animation and then posts
 * ViewTransitionRunnable, which reads this listener's done flag and callback.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class ViewTransitionEndListener extends AnimationListenerAdapter {
	final ViewTransitionAnimator viewTransitionAnimator;
	final GLView view;
	final boolean done;
	final TransitionCallback callback;

	ViewTransitionEndListener(ViewTransitionAnimator viewTransitionAnimator,
			GLView view, boolean done, TransitionCallback callback) {
		this.viewTransitionAnimator = viewTransitionAnimator;
		this.view = view;
		this.done = done;
		this.callback = callback;
	}

	public void onAnimationEnd(Animation animation) {
		this.view.clearAnimation();
		Runnable runnable = new ViewTransitionRunnable(this);
		// The callback is deferred to the view's message queue rather than being called inside the
		// end event.
		this.view.post(runnable);
	}
}
