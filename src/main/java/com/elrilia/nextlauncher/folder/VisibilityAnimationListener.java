/*
 * Sets a view VISIBLE or INVISIBLE, by the visible flag, when its animation ends. fadeView relies
 * on this so that a faded-out view is hidden rather than left transparent.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

final class VisibilityAnimationListener extends AnimationListenerAdapter {
	final boolean visible;
	final GLView view;
	
	VisibilityAnimationListener(boolean visible, GLView view) {
		super();
		this.visible = visible;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		if (visible) {
			view.setVisibility(GLView.VISIBLE);
		} else {
			view.setVisibility(GLView.INVISIBLE);
		}
	}
}
