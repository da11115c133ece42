/*
 * Listens to the 500 ms fade that FolderPanelController.setEnabledState starts, and marks the
 * controller busy while it runs. At the end it sets the alpha of the content, its background, the
 * view and the view's background to 0. It then asks the launcher host to close the select-app view
 * and clears the busy flag.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.LauncherHost;

class FolderFadeOutListener extends AnimationListenerAdapter {
	final FolderPanelController controller;
	final FolderSelectAppView view;
	final LauncherHost launcher;

	FolderFadeOutListener(FolderPanelController controller, FolderSelectAppView view, LauncherHost launcher) {
		this.controller = controller;
		this.view = view;
		this.launcher = launcher;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		controller.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		// All four alphas are set to 0 so nothing stays visible before closing; layoutChild later
		// sets the content background back to 255.
		view.getContentView().getBackground().setAlpha(0);
		view.getContentView().setAlpha(0);
		view.getBackground().setAlpha(0);
		view.setAlpha(0);
		launcher.closeFolderSelectAppView();
		controller.animating = false;
	}
}
