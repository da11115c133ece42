/*
 * On animation end, makes the view visible at once and posts a ClearAnimationTask to its host's
 * workspace, so the animation is cleared after this callback has returned.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class ShowViewAfterAnimation extends AnimationListenerAdapter {

	final WidgetAnimCallback host;
	final GLView view;

	ShowViewAfterAnimation(WidgetAnimCallback host, GLView view) {
		this.host = host;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
		host.workspace.post(new ClearAnimationTask(this));
		view.setVisibility(GLView.VISIBLE);
	}

}
