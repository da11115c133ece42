package com.elrilia.nextlauncher.appdrawer.menu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class PopupMenuOpenListener extends AnimationListenerAdapter {

	final AppdrawerPopupMenu m;

	final float startX;

	final float startY;

	final float endY;

	PopupMenuOpenListener(AppdrawerPopupMenu menu, float x, float s, float e) {
		m = menu;
		startX = x;
		startY = s;
		endY = e;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Head and tail animators start only after the open animation ends; both share startX and
		// run for 150 ms, the tail heading to endY.
		m.leftItemAnimation.start(startX, startY, 150L);
		m.rightItemAnimation.start(startX, endY, 150L);
		// Set last, so dispatchDraw drives both value animations only once both have been started.
		m.animating = true;
	}
}
