/*
 * Reloads the wallpaper detail through the activity each time the bound view is clicked.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

class WallpaperActionClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;

    WallpaperActionClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDetail();
    }
}
