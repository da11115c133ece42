/*
 * Runnable that clears the current animation on the view given at construction, meant to be posted
 * and run later.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLView;

class ClearViewAnimationTask implements Runnable {

	final Workspace workspace;
	final GLView view;

	ClearViewAnimationTask(Workspace workspace, GLView v) {
		this.workspace = workspace;
		this.view = v;
	}

	public void run() {
		view.clearAnimation();
	}

}
