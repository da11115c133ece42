/*
 * Builds an icon with a reflection effect in the background: ImageLoader.loadDrawable fetches a
 * drawable for the url, IconBitmaps converts it to a bitmap, and AnimationHelper adds the
 * reflection. The result is cached in memory under its url when needCache is set, then posted to
 * the loader's handler for the callback.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.elrilia.util.IconBitmaps;
import com.evrotia.go.gomarket.core.appgame.base.utils.AnimationHelper;

class IconLoadThread extends Thread {
    final ImageLoader imageLoader;
    private final Context context;
    private final String url;
    private final boolean needCache;
    private final ImageLoadCallback callback;

    IconLoadThread(ImageLoader imageLoader, Context context, String url, boolean needCache, ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.context = context;
        this.url = url;
        this.needCache = needCache;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Drawable drawable = ImageLoader.loadDrawable(this.imageLoader, this.context, this.url);
            Bitmap bitmap = null;
            // Each step may yield null; the chain stops there and the callback is never called.
            if (drawable != null) {
                bitmap = IconBitmaps.drawableToBitmap(drawable);
            }
            if (bitmap != null) {
                bitmap = AnimationHelper.getInstance().createReflection(this.context, bitmap);
                if (bitmap != null) {
                    if (this.needCache) {
                        this.imageLoader.memoryCache.put(this.url, bitmap);
                    }
                    this.imageLoader.handler.post(new HistoryAdapter(bitmap, this.callback, this.url));
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory is only logged, so the callback is not called.
            e.printStackTrace();
        }
    }
}
