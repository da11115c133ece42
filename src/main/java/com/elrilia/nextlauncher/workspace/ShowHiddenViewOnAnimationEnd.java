/*
 * When the animation ends, makes the workspace's hiddenView visible; the field is read at that
 * moment, so it must still be set then.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class ShowHiddenViewOnAnimationEnd extends AnimationListenerAdapter {

	final Workspace workspace;

	ShowHiddenViewOnAnimationEnd(Workspace workspace) {
		this.workspace = workspace;
	}

	public void onAnimationEnd(Animation animation) {
		workspace.hiddenView.setVisibility(GLView.VISIBLE);
	}

}
