/*
 * Layout listener that starts an animation on a folder container once it has been laid out. It
 * first removes itself from the container so later layout changes don't start the animation again.
 * It then attaches ShowFolderOnAnimationEnd, so the folder becomes visible when the animation
 * ends, and dispatches application event 4004 from the workspace.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

class FolderAnimationCallback implements LayoutListener {

	final Workspace workspace;
	final Animation animation;
	final FolderViewContainer folder;

	FolderAnimationCallback(Workspace workspace, Animation animation,
			FolderViewContainer folder) {
		this.workspace = workspace;
		this.animation = animation;
		this.folder = folder;
	}

	public void onLayoutChanged(GLView view) {
		((FolderViewContainer) view).setContainerListener((LayoutListener) null);
		animation.setAnimationListener(new ShowFolderOnAnimationEnd(this));
		view.startAnimation(animation);
		LauncherApplication.dispatchEventWithArgs(
				3,
				workspace,
				4004, 0,
				new Object[] { null });
	}

}
