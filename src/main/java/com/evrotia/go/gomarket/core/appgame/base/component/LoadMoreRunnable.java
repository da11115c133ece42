/*
 * Requests the next page when the container's list shows one of its last two rows; for example,
 * with 50 items, the last visible position must be at least 48.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

class LoadMoreRunnable implements Runnable {
    final EditorFavoriteContainer container;

    LoadMoreRunnable(EditorFavoriteContainer container) {
        this.container = container;
    }
    
    @Override
    public void run()
    {
        if (container.summaryView.getLastVisiblePosition() >= container.summaryView.getCount() - 2)
        {
            container.loadNextPage();
        }
    }

}
