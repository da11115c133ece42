/*
 * Marks the container busy when the clicked item's animation starts, so further clicks are
 * ignored, and when it ends posts a PopupHideRunnable instead of acting inside the callback.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.popupmenu.ItemMenuGLView;

class PopupItemAnimationListener extends AnimationListenerAdapter {
	final AppdrawerPopupMenu menu;
	final ItemMenuGLView view;

	PopupItemAnimationListener(AppdrawerPopupMenu menu, ItemMenuGLView view) {
		this.menu = menu;
		this.view = view;
	}

	public void onAnimationStart(Animation animation) {
		menu.container.setAnimating(true);
	}

	public void onAnimationEnd(Animation animation) {
		menu.post(new PopupHideRunnable(this));
	}
}
