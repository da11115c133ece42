/*
 * Shows the view as soon as its animation starts. At the end, it clears the animation and
 * decrements the workspace's itemAnimationCount; once that count reaches zero or below,
 * itemAnimating is cleared, so each listener must match one counted animation.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class ViewVisibilityAnimationListener extends AnimationListenerAdapter {

	final Workspace workspace;
	final GLView view;

	ViewVisibilityAnimationListener(Workspace workspace, GLView view) {
		this.workspace = workspace;
		this.view = view;
	}

	public void onAnimationStart(Animation animation) {
		view.setVisible(true);
	}

	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		workspace.itemAnimationCount--;
		if (workspace.itemAnimationCount <= 0) {
			workspace.itemAnimating = false;
		}
	}

}
