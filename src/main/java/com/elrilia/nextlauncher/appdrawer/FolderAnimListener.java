/*
 * When the animation it listens to finishes, this callback sets the stored folder to mode 1, so
 * the mode change waits until the lift is over instead of happening when it starts.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

/**
 * Ends the lift of a folder picked in select mode: the folder shows the selected mode.
 */
class FolderAnimListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final FolderViewContainer folder;

	FolderAnimListener(AllAppsSlidingView owner, FolderViewContainer folder) {
		this.owner = owner;
		this.folder = folder;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		folder.setMode(1);
	}
}
