/*
 * Drives the drawer's show animation, matching AnimationHideListener at start and in the preview,
 * slide and host-command steps at the end, but then re-enables interaction and scrolling on
 * allAppsView and sets its show state instead of touching the menu.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.LauncherHost;

class AppDrawerAnimListener extends AnimationListenerAdapter {	
	final NewAppdrawer3D drawer;
	
	AppDrawerAnimListener(NewAppdrawer3D drawer) {
		this.drawer = drawer;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		drawer.setPreviewShown(true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		drawer.setPreviewShown(false);
		drawer.setSlideAnimated(false);
		((LauncherHost) drawer.activityRef.get()).handleCommand(1, false, Boolean.valueOf(false));
		drawer.allAppsView.setInteractive(true);
		drawer.allAppsView.setScrollEnabled(true);
		drawer.allAppsView.setShowState(true, false);
	}
}
