/*
 * Closes the wallpaper detail activity when the bound view is clicked.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

class WallpaperCloseClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;

    WallpaperCloseClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
