/*
 * Image callback for the wallpaper preview that shows the loaded bitmap scaled with center crop,
 * so it fills the view and the overflow is cut off.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class WallpaperCenterCropCallback implements ImageLoadCallback {
    final WallpaperDetailActivity activity;

    private final ImageView imageView;

    WallpaperCenterCropCallback(WallpaperDetailActivity activity, ImageView preview) {
        this.activity = activity;
        this.imageView = preview;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        // The scale type is set before the bitmap, so the very first draw is already cropped.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
    }
}
