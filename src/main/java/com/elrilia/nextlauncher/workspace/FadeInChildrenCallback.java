/*
 * Layout listener that, once the layout changes, fades in every view queued in the workspace's
 * fadeInViews over 300 ms. pendingAnimationCount is set to the queue size before any animation
 * starts, so each FadeInEndListener can count down and the last one to finish empties the queue.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

class FadeInChildrenCallback implements LayoutListener {

	final Workspace workspace;

	FadeInChildrenCallback(Workspace workspace) {
		this.workspace = workspace;
	}

	public void onLayoutChanged(GLView view) {
		workspace.pendingAnimationCount = workspace.fadeInViews.size();
		if (workspace.pendingAnimationCount > 0) {
			for (int i = 0; i < workspace.fadeInViews.size(); i++) {
				GLView v = workspace.fadeInViews.get(i);
				AlphaAnimation anim = new AlphaAnimation(0, 1);
				anim.setDuration(300);
				anim.setAnimationListener(new FadeInEndListener(this, v));
				v.startAnimation(anim);
			}
		}
	}

}
