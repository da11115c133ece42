/*
 * Toggles the favorite state of the shown wallpaper. It removes or adds the favorite by the
 * wallpaper id as a decimal string, then switches the button background to match.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

import com.evrotia.res.DrawableIds2;

class WallpaperFavoriteClickListener implements View.OnClickListener {
    final WallpaperDetailActivity activity;

    WallpaperFavoriteClickListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The branch follows isFavorite as it stands; this listener never changes that flag
        // itself.
        if (activity.isFavorite) {
            activity.removeFavorite(activity, String.valueOf(activity.wallpaperId));
            activity.favoriteButton.setBackgroundResource(DrawableIds2.favorite_normal);
        } else {
            activity.addFavorite(activity, String.valueOf(activity.wallpaperId));
            activity.favoriteButton.setBackgroundResource(DrawableIds2.favorite_selected);
        }
    }
}
