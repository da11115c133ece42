/*
 * Delayed finish step for a workspace page without icons. Posted by animateWorkspace 400 ms after
 * the background animation starts, it stands in for the last icon's end listener and passes the
 * saved flags to applyToWorkspace.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.elrilia.nextlauncher.workspace.Workspace;

class SpreadDelayedRunnable implements Runnable {
	final IconSpreadAnimation iconSpreadAnimator;
	final Workspace workspace;
	final boolean zoomIn;
	final boolean hideOnEnd;
	final boolean animateWorkspace;

	SpreadDelayedRunnable(IconSpreadAnimation iconSpreadAnimator,
			Workspace workspace, boolean zoomIn,
			boolean hideOnEnd, boolean animateWorkspace) {
		this.iconSpreadAnimator = iconSpreadAnimator;
		this.workspace = workspace;
		this.zoomIn = zoomIn;
		this.hideOnEnd = hideOnEnd;
		this.animateWorkspace = animateWorkspace;
	}

	public void run() {
		iconSpreadAnimator.applyToWorkspace(this.workspace, this.zoomIn, this.hideOnEnd, this.animateWorkspace);
	}
}
