package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.animation.Animation;

/**
 * 闪屏淡出结束：移除闪屏，再通知界面刷新
 */
class MainViewFadeOutListener implements Animation.AnimationListener {
	final MainViewFadeOutRunnable runnable;

	MainViewFadeOutListener(MainViewFadeOutRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		MainViewGroup group = runnable.group;
		if (group.splashView != null) {
			group.splashView.setVisibility(MainViewGroup.GONE);
			// Removed on the next pass, since a view can't be removed inside its own animation callback.
			group.post(new Runnable() {
				@Override
				public void run() {
					if (runnable.group.splashView != null) {
						runnable.group.removeView(runnable.group.splashView);
						runnable.group.splashView = null;
					}
				}
			});
		}
		group.post(new DelayedRefreshRunnable(this));
	}
}
