/*
 * End listener for each workspace icon's spread animation. It clears that icon's animation, which
 * releases the fillAfter end state. The listener built for the last child also runs
 * applyToWorkspace with the saved flags, so the workspace is handled once.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.workspace.Workspace;

class SpreadEndListener extends AnimationListenerAdapter {
	final IconSpreadAnimation iconSpreadAnimator;
	final GLView view;
	final boolean lastChild;
	final Workspace workspace;
	final boolean zoomIn;
	final boolean hideOnEnd;
	final boolean animateWorkspace;

	SpreadEndListener(IconSpreadAnimation iconSpreadAnimator,
			GLView view, boolean lastChild, Workspace workspace, boolean zoomIn, 
			boolean hideOnEnd, boolean animateWorkspace) {
		this.iconSpreadAnimator = iconSpreadAnimator;
		this.view = view;
		this.lastChild = lastChild;
		this.workspace = workspace;
		this.zoomIn = zoomIn;
		this.hideOnEnd = hideOnEnd;
		this.animateWorkspace = animateWorkspace;
	}

	public void onAnimationEnd(Animation animation) {
		// Clearing happens for every icon; only the workspace step depends on lastChild.
		view.clearAnimation();
		if(lastChild){
			iconSpreadAnimator.applyToWorkspace(workspace, zoomIn, hideOnEnd, animateWorkspace);
		}
	}
}
