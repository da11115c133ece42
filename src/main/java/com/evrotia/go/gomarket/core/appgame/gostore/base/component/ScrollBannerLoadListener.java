/*
 * Image loader callback for a banner in the scroll view. Each loaded bitmap is put into the
 * ImageView given at construction.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class ScrollBannerLoadListener implements ImageLoadCallback {
    final WallPaperDetailHorizontalScrollView scrollView;

    private final ImageView imageView;

    ScrollBannerLoadListener(WallPaperDetailHorizontalScrollView scrollView, ImageView icon) {
        this.scrollView = scrollView;
        this.imageView = icon;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        // The URL argument is not checked, so any bitmap delivered here is shown.
        imageView.setImageBitmap(bitmap);
    }
}
