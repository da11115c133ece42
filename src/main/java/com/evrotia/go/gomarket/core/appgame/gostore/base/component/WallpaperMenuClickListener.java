/*
 * Opens the wallpaper detail menu through the activity whenever the bound view is clicked.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

class WallpaperMenuClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;

    WallpaperMenuClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMenu();
    }
}
