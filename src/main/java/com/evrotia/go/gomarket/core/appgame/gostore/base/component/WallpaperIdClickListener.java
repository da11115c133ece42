/*
 * Starts the wallpaper download through the activity, passing the activity itself and the
 * wallpaper id as a decimal string.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

class WallpaperIdClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;

    WallpaperIdClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadWallpaper(activity, String.valueOf(activity.wallpaperId));
    }
}
