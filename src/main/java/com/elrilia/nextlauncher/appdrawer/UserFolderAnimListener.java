/*
 * Fills the same role as UserFolderAnimEndListener, but its end posts UserFolderAnimRunnable; that
 * runnable reads count, items and hideCount after the group's last animation ends.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;

import java.util.List;

class UserFolderAnimListener implements Animation.AnimationListener {
	final AllAppsSlidingView view;
	final int count;
	final List items;
	final int hideCount;
			
	UserFolderAnimListener(AllAppsSlidingView view, int count, List items, int hideCount) {
		this.view = view;
		this.count = count;
		this.items = items;
		this.hideCount = hideCount;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.post(new UserFolderAnimRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
