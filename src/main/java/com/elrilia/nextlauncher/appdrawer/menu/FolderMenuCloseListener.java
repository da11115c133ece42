/*
 * Finishes the zoom-fade started by FolderActionMenu.showMenu: it unregisters the running
 * animation and clears the menu's busy flag. After a closing animation it closes the selection
 * view and marks the menu hidden. After an opening animation it hides the drawer content behind
 * the overlay and tells the view it has opened.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.animation.AnimationSet;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;

class FolderMenuCloseListener extends AnimationListenerAdapter {
	final FolderActionMenu owner;
	final FolderSelectAppView view;
	final boolean close;
	final NewAppdrawer3D appDrawer;
	
	FolderMenuCloseListener(FolderActionMenu menu, FolderSelectAppView v, boolean isClose, NewAppdrawer3D appdrawer) {
		owner = menu;
		view = v;
		close = isClose;
		appDrawer = appdrawer;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setRunningAnimation((AnimationSet)null);
		owner.busy = false;
		if (close) {
			LauncherApplication.getInstance().getLauncherActivity().closeFolderSelectAppView();
			appDrawer.setMenuShowing(false);
		} else {
			appDrawer.setContentVisible(false);
			view.onOpened();
		}
	}
}
