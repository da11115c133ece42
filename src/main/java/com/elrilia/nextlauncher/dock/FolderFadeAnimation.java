/*
 * Fade used by FolderSelectController.createCloseAnimation, applying each alpha step to the
 * dialog's content view, that view's background and the dialog's own background.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.animations.QuickInOutGLAnimation;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;

class FolderFadeAnimation extends QuickInOutGLAnimation {
	final FolderSelectController owner;
	final FolderSelectAppView folderView;
	
	FolderFadeAnimation(final FolderSelectController _owner, FolderSelectAppView view, boolean fadingIn, 
			final FolderSelectAppView _folderView) {
		super(view, fadingIn);
		owner = _owner;
		folderView = _folderView;
	}

	@Override
	protected void applyAlpha(GLView target, float alpha) {
		// Narrows the call to the overload below, which writes to folderView rather than to
		// target.
		applyAlpha((FolderSelectAppView) target, alpha);
	}
	
	protected void applyAlpha(FolderSelectAppView target, float alpha) {
		// The float alpha is truncated toward zero, so 127.9 becomes 127.
		int intAlpha = (int) alpha;
		folderView.getContentView().setAlpha(intAlpha);
        folderView.getContentView().getBackground().setAlpha(intAlpha);
        folderView.getBackground().setAlpha(intAlpha);
	}
}
