/*
 * Loads the next page once the last visible row is within the final two rows; with 20 rows,
 * position 18 or higher triggers it.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

class FeaturedScrollChecker implements Runnable {

	final FeaturedContainer container;

	FeaturedScrollChecker(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		if (container.listView.getLastVisiblePosition() >= container.listView.getCount() - 2) {
			container.loadNextPage();
		}

	}

}
