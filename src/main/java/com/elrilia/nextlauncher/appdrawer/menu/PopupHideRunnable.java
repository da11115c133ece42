/*
 * After the clicked item's animation, hides the menu and sub-menu, clears the item's held
 * animation, runs its action, then releases the container's busy flag.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.go.gl.view.GLView;

class PopupHideRunnable implements Runnable {
	final PopupItemAnimationListener listener;

	PopupHideRunnable(PopupItemAnimationListener listener) {
		this.listener = listener;
	}
	
	public void run() {
		listener.menu.container.setVisibility(GLView.GONE);
		listener.menu.setSubMenuVisible(false);
		listener.view.clearAnimation();
		listener.menu.handleItemClick(listener.view);

		listener.menu.container.setAnimating(false);
	}
}
