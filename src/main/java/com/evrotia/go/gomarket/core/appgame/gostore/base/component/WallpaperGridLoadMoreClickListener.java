/*
 * Asks the wallpaper grid container for its next page when the bound view is clicked.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

class WallpaperGridLoadMoreClickListener implements View.OnClickListener {
    final WallpaperGridContainer container;

    WallpaperGridLoadMoreClickListener(WallpaperGridContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.loadNextPage();
    }
}
