/*
 * After the expand animation ends, starts the folder's scale animation with 1 and the folder's
 * current opening flag.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class FolderExpandEndListener extends AnimationListenerAdapter {
	final FolderView folder;
	
	FolderExpandEndListener(FolderView folder) {
		this.folder = folder;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		folder.createScaleAnimation(1, folder.opening);
	}
}
