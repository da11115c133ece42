/*
 * Listener for one of count folder animations; it ignores start and repeat, and on end it posts
 * UserFolderAnimEndRunnable, which uses items and hideCount once every animation in the group has
 * ended.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;

import java.util.List;

class UserFolderAnimEndListener implements Animation.AnimationListener {
	final AllAppsSlidingView view;
	final int count;
	final List items;
	final int hideCount;
		
	UserFolderAnimEndListener(AllAppsSlidingView view, int count, List items, int hideCount) {
		this.view = view;
		this.count = count;
		this.items = items;
		this.hideCount = hideCount;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		view.post(new UserFolderAnimEndRunnable(this));
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {		
	}
}
