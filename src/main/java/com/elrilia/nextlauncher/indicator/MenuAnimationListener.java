/*
 * Finishes a menu show or hide: it clears the menu's animating flag, leaves the menu visible after
 * expanding or hidden after collapsing, then runs the callback if one was given.
 */
package com.elrilia.nextlauncher.indicator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class MenuAnimationListener extends AnimationListenerAdapter {
	final SmartMenu menu;
	final boolean visible;
	final MenuAnimationCallback callback;

	MenuAnimationListener(SmartMenu menu, boolean visible, MenuAnimationCallback callback) {
		this.menu = menu;
		this.visible = visible;
		this.callback = callback;
	}

	public void onAnimationEnd(Animation animation) {
		this.menu.animating = false;
		this.menu.setVisible(this.visible);
		if (this.callback != null)
			this.callback.onEnd();
	}
}
