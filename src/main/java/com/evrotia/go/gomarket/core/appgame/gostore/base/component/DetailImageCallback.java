/*
 * Sets a finished bitmap on a detail-screen ImageView only while the view's tag still equals the
 * loaded url, so a view re-tagged for a newer request ignores older results.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class DetailImageCallback implements ImageLoadCallback {
    final AppsThemeDetailActivity activity;
    private final ImageView imageView;

    DetailImageCallback( AppsThemeDetailActivity activity, ImageView imageView ) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded( Bitmap bitmap, String url ) {
        if ( imageView.getTag().equals( url ) ) {
            imageView.setImageBitmap( bitmap );
        }
    }
}
