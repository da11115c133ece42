/*
 * Finishes the dialog's folder close as soon as this animation starts, not when it ends.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class FolderDialogStartListener extends AnimationListenerAdapter {
	final UserFolderDialog dialog;
	
	FolderDialogStartListener(UserFolderDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		dialog.finishFolderClose();
	}
}
