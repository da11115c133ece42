/*
 * Asks the container for the next page when the list shows one of its last two rows. For example,
 * with 20 rows a last visible position of 18 triggers a load.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

class ExtraScrollCheckTask implements Runnable {
    final NewExtraContainer container;

    ExtraScrollCheckTask(NewExtraContainer newExtraContainer) {
        this.container = newExtraContainer;
    }

    @Override
    public void run() {
        if (this.container.mListView.getLastVisiblePosition() >= this.container.mListView.getCount() - 2) {
            this.container.loadNextPage();
        }
    }
}
