/*
 * Animation listener that, when an animation ends, clears it from the view and resets the
 * workspace's childAnimating flag to false.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class ClearWorkspaceFlagListener extends AnimationListenerAdapter {

	final Workspace workspace;
	final GLView view;

	ClearWorkspaceFlagListener(Workspace workspace, GLView view) {
		this.workspace = workspace;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		workspace.childAnimating = false;
	}

}
