/*
 * Makes the indicator's menu visible, then runs its expand animation, flagging the menu shown when
 * that animation ends.
 */
package com.elrilia.nextlauncher.indicator;

class MenuShowRunnable implements Runnable {
	final SmartIndicator indicator;

	MenuShowRunnable(SmartIndicator indicator) {
		this.indicator = indicator;
	}

	public void run() {
		this.indicator.menu.setVisibility(0);
		this.indicator.menu.startMenuAnimation(true, new MenuShowCallback(this));
	}
}
