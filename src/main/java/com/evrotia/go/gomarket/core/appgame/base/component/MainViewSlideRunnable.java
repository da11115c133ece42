/*
 * Makes the manage view visible and slides the splash view left by one screen width once over 400
 * ms, with a MainViewFadeOutListener created with false. Nothing happens without a manage view,
 * and the animation starts only if a splash view exists.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.evrotia.go.gomarket.core.utils.DisplayUtils;

class MainViewSlideRunnable implements Runnable {

	final MainViewGroup group;

	MainViewSlideRunnable(MainViewGroup group) {
		this.group = group;
	}

	@Override
	public void run() {
		if (group.manageView != null) {
			group.manageView.setVisibility(View.VISIBLE);

			// Absolute offsets move x from 0 to -screenWidth, taking the splash fully past the
			// left edge, while y stays at 0.
			final TranslateAnimation am = new TranslateAnimation(Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, -DisplayUtils.screenWidth, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			am.setDuration(400);
			am.setRepeatCount(0);
			am.setAnimationListener(new MainViewFadeOutListener(group, false));
			if (group.splashView != null) {
				group.splashView.startAnimation(am);
			}
		}
	}

}
