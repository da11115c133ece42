/*
 * Carries one finished bitmap and its url to the caller's ImageLoadCallback;
 * PositionedBitmapLoadThread posts it to the loader's handler, so onImageLoaded runs on that
 * handler's thread rather than on the loading thread.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.graphics.Bitmap;

class BitmapCallbackRunnable implements Runnable {

    private final ImageLoadCallback callback;
    private final Bitmap bitmap;
    private final String url;
    final PositionedBitmapLoadThread owner;

    BitmapCallbackRunnable(PositionedBitmapLoadThread owner, ImageLoadCallback callback, Bitmap bitmap, String url) {
        this.owner = owner;
        this.callback = callback;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public void run() {
        this.callback.onImageLoaded(this.bitmap, this.url);
    }
}
