/*
 * One-shot layout callback set on a folder. It unregisters itself, moves the owner's gathered apps
 * into the folder when a gather view exists, then sets the owner's state to 0.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

/**
 * Set on the folder that a gather was dropped on: once the folder is laid out, the gathered apps
 * go into it and the drawer returns to idle.
 */
class FolderAddRunnable implements LayoutListener {
	final AllAppsSlidingView owner;

	FolderAddRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(GLView sender) {
		FolderViewContainer container = (FolderViewContainer) sender;
		// The listener is cleared first so that later layouts of the same folder do not add the
		// apps a second time.
		container.setContainerListener((LayoutListener) null);
		if (owner.gatherView != null) {
			container.addGatheredApps(owner.gatherView);
		}
		owner.setState(0);
	}
}
