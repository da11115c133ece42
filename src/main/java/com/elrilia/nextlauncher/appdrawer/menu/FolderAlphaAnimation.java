/*
 * A fade for the app-selection overlay that ignores the view it is handed. Each alpha step goes to
 * the stored menu view's content, its content background and the overlay background, so all three
 * fade together.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.animations.QuickInOutGLAnimation;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;

class FolderAlphaAnimation extends QuickInOutGLAnimation {
	
	final FolderActionMenu owner;
	final FolderSelectAppView menuView;

	FolderAlphaAnimation(FolderActionMenu menu, FolderSelectAppView baseView, boolean reverse, FolderSelectAppView view) {
		super(baseView, reverse);
		owner = menu;
		menuView = view;
	}

	@Override
	protected void applyAlpha(GLView view, float alpha) {

		setViewAlpha((FolderSelectAppView) view, alpha);
	}

	protected void setViewAlpha(FolderSelectAppView view, float alpha) {
		// The cast truncates, so an alpha of 127.9 becomes 127.
		int a = (int) alpha;

		menuView.getContentView().setAlpha(a);
		menuView.getContentView().getBackground().setAlpha(a);
		menuView.getBackground().setAlpha(a);
	}
}
