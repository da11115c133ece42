/*
 * Listener attached by StartViewAnimationTask: when that task's animation ends, it clears the
 * animation from the view and then makes the view visible.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class ShowViewOnAnimationEnd extends AnimationListenerAdapter {

	final StartViewAnimationTask owner;

	ShowViewOnAnimationEnd(StartViewAnimationTask owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {
		owner.view.clearAnimation();
		owner.view.setVisibility(GLView.VISIBLE);
	}

}
