/*
 * Drives the drawer's hide animation: the preview is shown while it runs, and at its end the
 * drawer clears the preview and slide flags, notifies the host, changes the menu container's
 * visibility and defers onMenuHidden through HideViewRunnable.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.LauncherHost;

class AnimationHideListener extends AnimationListenerAdapter {
	final NewAppdrawer3D drawer;
	
	AnimationHideListener(NewAppdrawer3D drawer) {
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
		drawer.menuContainer.setVisibility(8);
		drawer.post(new HideViewRunnable(this));
	}
}
