/*
 * Listener for a tips layer's scale animation, built with the direction in which that animation
 * runs. Only the hiding run changes visibility, and only once it finishes.
 */
package com.elrilia.nextlauncher.theme.mix;

import android.view.View;
import android.view.animation.Animation;

/**
 * 混搭提示的缩放动画结束: 隐藏动画结束后才把提示层设为不可见.
 */
class TipsAnimationListener implements Animation.AnimationListener {

	final ThemeMixTipsLayer layer;
	final boolean visible;

	TipsAnimationListener(ThemeMixTipsLayer layer, boolean visible) {
		this.layer = layer;
		this.visible = visible;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hiding only at the end lets the shrink play out on screen. A showing run changes nothing
		// here.
		if (!visible) {
			layer.setVisibility(View.GONE);
		}
	}
}
