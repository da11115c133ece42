/*
 * A click sets isFavorite to true, resets the detail views, and then requests the wallpaper detail
 * again so the new data fills the reset views.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

class WallpaperRetryClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;

    WallpaperRetryClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isFavorite = true;
        activity.resetViews();
        activity.loadDetail();
    }
}
