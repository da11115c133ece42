/*
 * Listens to the fade-out built by FolderSelectController.createCloseAnimation. At the start it
 * marks the controller busy, then shows and resets the preview screen. At the end it closes the
 * folder-select view, dismisses it and clears the busy flag.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;
import com.elrilia.nextlauncher.preview.Preview;

class FolderAnimationListener extends AnimationListenerAdapter {
	final FolderSelectController owner;
	final FolderSelectAppView folderView;
	
	FolderAnimationListener(final FolderSelectController _owner, final FolderSelectAppView _folderView) {
		owner = _owner;
		folderView = _folderView;
	}

	public void onAnimationStart(Animation animation) {
		owner.animating = true;
		owner.showPreview();
		((Preview)LauncherApplication.getFrameManager().getHost().getScreenView(3)).reset();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		LauncherHost host = LauncherApplication.getFrameManager().getHost();
        host.closeFolderSelectAppView();
        folderView.dismiss();
		owner.animating = false;
	}
}
