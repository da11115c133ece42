/*
 * Listener for a folder dialog's close animation. At start it clears the dialog's idle flag. At
 * end it hides the given view and layout; either may be null.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;

class FolderDialogCloseListener extends AnimationListenerAdapter {
	final UserFolderDialog dialog;
	final GLView view;
	final GLLinearLayout layout;
	final int mode;
	final int position;
	
	FolderDialogCloseListener(UserFolderDialog dialog,
			GLView view, GLLinearLayout layout, int mode, int position) {
		this.dialog = dialog;
		this.view = view;
		this.layout = layout;
		this.mode = mode;
		this.position = position;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		dialog.idle = false;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (view != null) {
			view.setVisibility(GLView.INVISIBLE);
		}
		if (layout != null) {
			layout.setVisibility(GLView.INVISIBLE);
			layout.clearAnimation();
		}
		// Mode 0 goes straight on to open the dialog at the stored position. Other modes stop
		// after hiding.
		if (mode == 0) {
			dialog.openAtPosition(position);
		}
	}
}
