/*
 * Requests the next page once the list nears its end: with 20 items, a last visible position of 18
 * or more triggers loadNextPage.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

 class ScrollLoadRunnable implements Runnable {
	final GridViewContainer container;

	ScrollLoadRunnable(GridViewContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		int lastpos = container.listView.getLastVisiblePosition();
		if (lastpos >= container.listView.getCount() - 2) {
			container.loadNextPage();
		}
	}
}
