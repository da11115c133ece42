/*
 * Asks the grid container for its next page once the list's last visible position is within two of
 * its count, so with 20 items it loads once position 18 is visible.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

class LoadMoreChecker implements Runnable {
    final WallpaperGridContainer owner;

    LoadMoreChecker( WallpaperGridContainer owner ) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if ( owner.listView.getLastVisiblePosition() >= owner.listView.getCount() - 2 ) {
            owner.loadNextPage();
        }
    }
}
