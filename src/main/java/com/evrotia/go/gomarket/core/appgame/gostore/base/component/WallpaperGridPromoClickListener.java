/*
 * Calls LoadManager.reload whenever the bound view is clicked, with no data taken from the grid
 * container.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

class WallpaperGridPromoClickListener implements View.OnClickListener {
    final WallpaperGridContainer container;

    WallpaperGridPromoClickListener(WallpaperGridContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        LoadManager.reload();
    }
}
