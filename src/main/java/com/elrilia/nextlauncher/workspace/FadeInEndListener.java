/*
 * Ends one fade-in started by FadeInChildrenCallback. It clears the view's animation and
 * decrements the shared pending count. When the count reaches zero or below, the workspace leaves
 * the animating state and the fade-in queue is emptied.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class FadeInEndListener extends AnimationListenerAdapter {

	final FadeInChildrenCallback owner;
	final GLView view;

	FadeInEndListener(FadeInChildrenCallback owner, GLView view) {
		this.owner = owner;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		if (--owner.workspace.pendingAnimationCount <= 0) {
			owner.workspace.childAnimating = false;
			owner.workspace.fadeInViews.clear();
		}
	}

}
