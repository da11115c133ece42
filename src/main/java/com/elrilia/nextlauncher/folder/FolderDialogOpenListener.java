/*
 * When the animation starts, resets the dialog's idle, flying and animating flags and asks for a
 * refresh. When it ends, has the dialog clean up.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class FolderDialogOpenListener extends AnimationListenerAdapter {
	final UserFolderDialog dialog;
	
	FolderDialogOpenListener(UserFolderDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		dialog.idle = false;
		dialog.flying = false;
		dialog.animating = false;
		dialog.shouldRefresh = true;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		dialog.cleanUp();
	}
}
