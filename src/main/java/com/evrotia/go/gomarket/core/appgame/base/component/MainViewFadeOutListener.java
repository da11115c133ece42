/*
 * Only onAnimationEnd acts. It hides the group's splashView at once, removes the view and nulls
 * the field on a later pass, and posts a DelayedRefreshRunnable when refresh is set.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.animation.Animation;

/**
 * 闪屏淡出或向左滑出结束：移除闪屏；淡出时再通知界面刷新
 */
class MainViewFadeOutListener implements Animation.AnimationListener {
	final MainViewGroup group;

	/** 结束后通知界面刷新（淡出时） */
	final boolean refresh;

	MainViewFadeOutListener(MainViewGroup group, boolean refresh) {
		this.group = group;
		this.refresh = refresh;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (group.splashView != null) {
			group.splashView.setVisibility(MainViewGroup.GONE);
			// Removed on the next pass, since a view can't be removed inside its own animation callback.
			group.post(new Runnable() {
				@Override
				public void run() {
					// The field may already have been cleared before this runs, so it is checked
					// again.
					if (group.splashView != null) {
						group.removeView(group.splashView);
						group.splashView = null;
					}
				}
			});
		}
		if (refresh) {
			group.post(new DelayedRefreshRunnable(this));
		}
	}
}
