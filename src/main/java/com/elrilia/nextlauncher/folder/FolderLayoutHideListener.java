/*
 * When a folder layout animation ends while the folder is closing, clears that layout's animation
 * and the folder's own. While the folder is opening, both are left in place.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLLinearLayout;

class FolderLayoutHideListener extends AnimationListenerAdapter {
	final FolderView folder;
	final GLLinearLayout layout;
	
	FolderLayoutHideListener(FolderView folder, GLLinearLayout layout) {
		this.folder = folder;
		this.layout = layout;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		if (!folder.opening) {
			layout.clearAnimation();
			folder.clearFolderAnimation();
		}
	}
}
