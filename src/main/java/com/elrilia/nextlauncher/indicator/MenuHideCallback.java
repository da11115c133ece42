/*
 * Starts the indicator's collapse once the menu's hide animation ends.
 */
package com.elrilia.nextlauncher.indicator;

class MenuHideCallback implements MenuAnimationCallback {
	final SmartIndicator indicator;

	MenuHideCallback(SmartIndicator indicator) {
		this.indicator = indicator;
	}

	public void onEnd() {
		this.indicator.startCollapse();
	}
}
