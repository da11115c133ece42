/*
 * Listener for the fade started by FolderActionMenu.setEnabledState. It holds the menu's busy flag
 * while the fade runs. When the fade ends, it closes the selection view, clears busy, marks the
 * menu as not showing and makes the drawer content visible again.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;

class FolderMenuAnimListener extends AnimationListenerAdapter {
	
	final FolderActionMenu owner;
	final NewAppdrawer3D appDrawer;
	
	FolderMenuAnimListener(FolderActionMenu menu, NewAppdrawer3D appdrawer) {
		owner = menu;
		appDrawer = appdrawer;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		owner.busy = true;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		LauncherApplication
		.getInstance()
		.getLauncherActivity().closeFolderSelectAppView();

		owner.busy = false;
		appDrawer.setMenuShowing(false);
		appDrawer.setContentVisible(true);
	}
}
