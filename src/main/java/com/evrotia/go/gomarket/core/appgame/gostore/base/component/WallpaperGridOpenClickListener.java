/*
 * Opens the app detail screen through AppDetailLauncher with the grid container's context; no item
 * data is passed with the launch.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

class WallpaperGridOpenClickListener implements View.OnClickListener {
    final WallpaperGridContainer container;

    WallpaperGridOpenClickListener(WallpaperGridContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        AppDetailLauncher.launch(container.getContext());
    }
}
