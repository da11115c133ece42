/*
 * After the collapse animation ends, starts the folder's scale animation with 0 and the folder's
 * current opening flag.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class FolderCollapseEndListener extends AnimationListenerAdapter {
	final FolderView folder;
	
	FolderCollapseEndListener(FolderView folder) {
		this.folder = folder;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		folder.createScaleAnimation(0, folder.opening);
	}
}
