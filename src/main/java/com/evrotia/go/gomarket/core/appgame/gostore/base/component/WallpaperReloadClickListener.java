/*
 * On click, sets isFavorite to true, clears the views with resetViews, and only then loads the
 * wallpaper detail into the freshly reset views.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

class WallpaperReloadClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;

    WallpaperReloadClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isFavorite = true;
        activity.resetViews();
        activity.loadDetail();
    }
}
