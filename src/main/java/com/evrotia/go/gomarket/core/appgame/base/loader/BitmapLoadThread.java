/*
 * Loads one image in the background: it tries the loader's local store first, and otherwise
 * downloads the url, runs the optional processor and saves the result as a PNG. A non-null result
 * is put in the loader's memory cache under its url when needCache is set, then handed to the
 * callback through a HistoryAdapter posted to the loader's handler.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;

class BitmapLoadThread extends Thread {
    final ImageLoader imageLoader;
    private final ImageLoadCallback callback;
    private final String namespace;
    private final String id;
    private final String url;
    private final boolean needCache;
    private final ReflectionProvider processor;

    BitmapLoadThread(ImageLoader imageLoader, String namespace, String id, String url, boolean needCache,
            ReflectionProvider processor, ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.namespace = namespace;
        this.id = id;
        this.url = url;
        this.needCache = needCache;
        this.processor = processor;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = this.imageLoader.loadLocalBitmap(this.namespace, this.id, this.url, this.needCache);
            if (bitmap == null) {
                // Not stored locally: fetch it, post-process it and save it.
                bitmap = this.imageLoader.downloadBitmap(this.url);
                if (this.processor != null) {
                    bitmap = this.processor.process(AppContext.getContext(), bitmap);
                }
                if (!(bitmap == null || !ApkFileChecker.canSave())) {
                    ApkFileChecker.saveBitmap(bitmap,
                            new StringBuilder(String.valueOf(this.namespace)).append(this.id).toString(),
                            Bitmap.CompressFormat.PNG);
                }
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError after the download leaves bitmap holding the last value
            // assigned, so the callback can still receive an unprocessed or unsaved image.
            e.printStackTrace();
        }
        // Nothing is posted on failure, so the callback never hears about a missing image.
        if (bitmap != null) {
            if (this.needCache) {
                this.imageLoader.memoryCache.put(this.url, bitmap);
            }
            this.imageLoader.handler.post(new HistoryAdapter(bitmap, this.callback, this.url));
        }
    }
}
