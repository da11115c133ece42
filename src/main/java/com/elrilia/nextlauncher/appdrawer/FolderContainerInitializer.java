/*
 * When the folder container lays out, this listener clears the container's listener and moves the
 * folder to the view's slidingLocation; the cast requires the view passed to the callback to be a
 * FolderViewContainer.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

class FolderContainerInitializer implements LayoutListener {
	final AllAppsSlidingView view;
	
	FolderContainerInitializer(AllAppsSlidingView view) {
		this.view = view;
	}

	@Override
	public void onLayoutChanged(GLView container) {
		FolderViewContainer folder = (FolderViewContainer) container;
		folder.setContainerListener((LayoutListener) null);
		folder.setPosition(view.slidingLocation);
	}
}
