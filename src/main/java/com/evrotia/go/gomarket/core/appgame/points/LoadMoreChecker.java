/*
 * Runnable that asks for the next page once the last visible row is within two of the list's
 * count; for example, row 18 of 20 triggers it.
 */
package com.evrotia.go.gomarket.core.appgame.points;

/**
 * 加载更多checker
 *
 */
class LoadMoreChecker implements Runnable {

	final PointsContainer container;

	LoadMoreChecker(PointsContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		if (container.listView.getLastVisiblePosition() >= container.listView.getCount() - 2) { // 已接近最后一个位置。
			container.loadNextPage();
		}
	}

}
