/*
 * Once the show animation ends, flags the indicator's menu as shown.
 */
package com.elrilia.nextlauncher.indicator;

class MenuShowCallback implements MenuAnimationCallback {
	final MenuShowRunnable owner;

	MenuShowCallback(MenuShowRunnable owner) {
		this.owner = owner;
	}

	public void onEnd() {
		this.owner.indicator.menuShown = true;
	}
}
