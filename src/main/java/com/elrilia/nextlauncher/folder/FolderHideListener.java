/*
 * Clears the folder's animation when a hide animation ends, unless the folder has started opening
 * again by then, in which case the opening is left alone.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class FolderHideListener extends AnimationListenerAdapter {

	final FolderView folderView;

	FolderHideListener(FolderView folderView) {
		this.folderView = folderView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!folderView.opening) {
			folderView.clearFolderAnimation();
		}
	}
}
