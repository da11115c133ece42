/*
 * Makes the manage view visible and fades the splash view from opaque to transparent once over 400
 * ms, with a MainViewFadeOutListener created with true. Without a splash view, only the manage
 * view is shown.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class MainViewFadeOutRunnable implements Runnable {

	final MainViewGroup group;

	MainViewFadeOutRunnable(MainViewGroup group) {
		this.group = group;
	}

	@Override
	public void run() {
		group.manageView.setVisibility(View.VISIBLE);

		group.unusedObject = null;
		if (group.splashView != null) {
			final Animation am = new AlphaAnimation(1.0f, 0.0f);
			am.setDuration(400);
			am.setRepeatCount(0);
			am.setAnimationListener(new MainViewFadeOutListener(group, true));
			group.splashView.startAnimation(am);
		}
	}

}
