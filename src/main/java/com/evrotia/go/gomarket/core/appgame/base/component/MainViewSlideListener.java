package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.animation.Animation;

/**
 * 闪屏向左滑出结束：移除闪屏
 */
class MainViewSlideListener implements Animation.AnimationListener {
	final MainViewSlideRunnable runnable;

	MainViewSlideListener(MainViewSlideRunnable runnable) {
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
		final MainViewGroup group = runnable.group;
		if (group.splashView != null) {
			group.splashView.setVisibility(MainViewGroup.GONE);
			group.post(new Runnable() {
				@Override
				public void run() {
					if (group.splashView != null) {
						group.removeView(group.splashView);
						group.splashView = null;
					}
				}
			});
		}
	}
}
