/*
 * When a folder dialog's layout animation ends, clears that animation, shows the given view if
 * visible is true, and passes the page and offset to the dialog.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;

class FolderDialogHideListener extends AnimationListenerAdapter {
	final UserFolderDialog dialog;
	final GLLinearLayout layout;
	final boolean visible;
	final GLView view;
	final int page;
	final int offset;
	
	FolderDialogHideListener(UserFolderDialog dialog, GLLinearLayout layout,
			boolean visible, GLView view, int page, int offset) {
		this.dialog = dialog;
		this.layout = layout;
		this.visible = visible;
		this.view = view;
		this.page = page;
		this.offset = offset;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// layout must not be null. view is used only when visible is true.
		layout.clearAnimation();
		if (visible) {
			view.setVisibility(GLView.VISIBLE);
		}
		dialog.onOpenAnimationEnd(page, offset);
	}
}
