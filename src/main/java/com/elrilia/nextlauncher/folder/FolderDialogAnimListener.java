/*
 * Ties an animation to a UserFolderDialog. Its start triggers the dialog's delayed-open
 * notification, and its end hides the dialog's container.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class FolderDialogAnimListener extends AnimationListenerAdapter {
	final UserFolderDialog dialog;
	
	FolderDialogAnimListener(UserFolderDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		dialog.notifyDelayedOpen();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.hideContainer();
	}
}
