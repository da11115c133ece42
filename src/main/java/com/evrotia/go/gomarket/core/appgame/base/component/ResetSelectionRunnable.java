package com.evrotia.go.gomarket.core.appgame.base.component;

/**
 * Scrolls the list back to the top
 * 
 */
class ResetSelectionRunnable implements Runnable {

	final ExtraContainer container;

	ResetSelectionRunnable(ExtraContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		// Shows the top row.
		container.contentView.setSelection(0);
	}
}
