/*
 * Animation listener that sets the drawer to GONE (8) when its animation ends, but only when
 * hiding was requested at construction.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;

/**
 * 抽屉隐藏动画效果监听器
 */
class AppdrawerHideListener extends AnimationListenerAdapter {
	final ListAnimation listAnimation;
	final boolean hideOnEnd;
	final Appdrawer appdrawer;

	AppdrawerHideListener(ListAnimation appdArrangeAnimation, boolean hide,
			Appdrawer appd) {
		listAnimation = appdArrangeAnimation;
		hideOnEnd = hide;
		appdrawer = appd;
	}

	public void onAnimationEnd(Animation animation) {
		// When hideOnEnd is false, the end event leaves the drawer unchanged.
		if (hideOnEnd) {
			// GONE
			appdrawer.setVisibility(8);
		}
	}
}
