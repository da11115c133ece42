/*
 * Posted at the end of the hide animation to call onMenuHidden on the drawer's menu container.
 */
package com.elrilia.nextlauncher.appdrawer;

class HideViewRunnable implements Runnable {
	final AnimationHideListener listener;
	
	HideViewRunnable(AnimationHideListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.drawer.menuContainer.onMenuHidden();
	}
}
