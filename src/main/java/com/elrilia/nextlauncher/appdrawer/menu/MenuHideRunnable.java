/*
 * Finishes hiding the menu by collapsing the sort sub-menu and removing the container's background
 * image.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

class MenuHideRunnable implements Runnable {
	final AppdrawerMenuContainer container;

	MenuHideRunnable(AppdrawerMenuContainer container) {
		this.container = container;
	}

	public void run() {
		container.popupMenu.setSubMenuVisible(false);
		container.removeBgImage();
	}
}
