/*
 * Bridges ActionCallback to MenuActionHandler, running the stored action string against the
 * indicator's context.
 */
package com.elrilia.nextlauncher.indicator;

class MenuActionCallback implements ActionCallback {
	final SmartIndicator indicator;
	final String action;

	MenuActionCallback(SmartIndicator indicator, String action) {
		this.indicator = indicator;
		this.action = action;
	}

	public void onAction() {
		MenuActionHandler.performAction(this.indicator.mContext, this.action);
	}
}
