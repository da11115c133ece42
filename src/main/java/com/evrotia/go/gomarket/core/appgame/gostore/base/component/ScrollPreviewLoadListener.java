/*
 * Image loader callback for a preview image in the scroll view. It sets each loaded bitmap on the
 * ImageView that was passed to the constructor.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class ScrollPreviewLoadListener implements ImageLoadCallback {
    final WallPaperDetailHorizontalScrollView scrollView;

    private final ImageView imageView;

    ScrollPreviewLoadListener(WallPaperDetailHorizontalScrollView scrollView,
            ImageView convertImg) {
        this.scrollView = scrollView;
        this.imageView = convertImg;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        // The image URL is not compared, so every delivered bitmap replaces the current image.
        imageView.setImageBitmap(bitmap);
    }
}
