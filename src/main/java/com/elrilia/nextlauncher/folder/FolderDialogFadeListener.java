/*
 * Animation listener for the end of the folder dialog's fade-out.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * End of the dialog's fade-out: the dialog closes at once and its alpha is restored for the next
 * open.
 */
class FolderDialogFadeListener extends AnimationListenerAdapter {
	final UserFolderDialog dialog;

	FolderDialogFadeListener(UserFolderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.closeImmediately();
		// 255 is full opacity on the 0–255 scale that setAlpha(int) takes.
		dialog.setAlpha(255);
	}
}
