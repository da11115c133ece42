/*
 * Runnable that asks for the next page only when the last visible position is at least count minus
 * two, for example position 28 in a 30-row list.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

class LoadMoreRunnable2 implements Runnable {
    final PriceAlertContainer container;

    LoadMoreRunnable2(PriceAlertContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        if (container.listView.getLastVisiblePosition() >= (container.listView.getCount() - 2)) {
            container.loadNextPage();
        }
    }
}
