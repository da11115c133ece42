/*
 * When the attached animation ends, hides the popup menu's submenu; only the end event is handled
 * here.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class PopupMenuHideListener extends AnimationListenerAdapter {

	final AppdrawerPopupMenu m;

	PopupMenuHideListener(AppdrawerPopupMenu menu) {
		m = menu;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		m.setSubMenuVisible(false);
	}
}
