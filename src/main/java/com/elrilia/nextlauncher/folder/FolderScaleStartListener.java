/*
 * When the animation starts, sets the folder's animation duration to 150 ms, then builds a folder
 * animation between the folder's start and end angles.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class FolderScaleStartListener extends AnimationListenerAdapter {
	final FolderView folder;
	
	FolderScaleStartListener(FolderView folder) {
		this.folder = folder;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		folder.animationDuration = 150L;
		folder.createFolderAnimation(folder.startAngle, folder.endAngle);
	}
}
