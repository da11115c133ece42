/*
 * Runnable that attaches ShowViewOnAnimationEnd, starts the animation on a GLView and dispatches
 * event 4004 from the workspace. When the animation ends, it is cleared and the view is made
 * visible.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;

class StartViewAnimationTask implements Runnable {

	final Workspace workspace;
	final Animation animation;
	final GLView view;

	StartViewAnimationTask(Workspace workspace, Animation animation,
			GLView view) {
		this.workspace = workspace;
		this.animation = animation;
		this.view = view;
	}

	public void run() {
		animation.setAnimationListener(new ShowViewOnAnimationEnd(this));
		view.startAnimation(animation);
		LauncherApplication.dispatchEventWithArgs(3, workspace, 4004, 0,
				new Object[] { null });
	}

}
