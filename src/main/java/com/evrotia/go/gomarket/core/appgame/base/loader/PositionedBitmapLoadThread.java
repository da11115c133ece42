/*
 * Loads an image for one list position in the background, using the same local-then-download,
 * process and save steps as BitmapLoadThread. Before loading, it waits on the loader's pauseLock
 * until allowLoad is true, so code that clears allowLoad must later set it and notify on pauseLock
 * or these threads stay blocked. After waking, it skips the work unless loadAll is set or the
 * position lies in the visible range. Results go to the memory cache when needCache is set, and to
 * the callback through a BitmapCallbackRunnable posted to the loader's handler.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;

class PositionedBitmapLoadThread extends Thread {
    final ImageLoader imageLoader;
    private final ImageLoadCallback callback;
    private final String namespace;
    private final String id;
    private final String url;
    private final boolean needCache;
    private final int position;
    private final ReflectionProvider processor;

    PositionedBitmapLoadThread(ImageLoader imageLoader, int position, String namespace, String id, String url,
            boolean needCache, ReflectionProvider processor, ImageLoadCallback callback) {
        this.imageLoader = imageLoader;
        this.position = position;
        this.namespace = namespace;
        this.id = id;
        this.url = url;
        this.needCache = needCache;
        this.processor = processor;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Block until loading is allowed again.
        synchronized (this.imageLoader.pauseLock) {
            // The loop rechecks allowLoad after each wake-up, since a notify or a spurious wake
            // does not guarantee that loading is allowed.
            while (!this.imageLoader.allowLoad) {
                try {
                    this.imageLoader.pauseLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the thread keeps waiting rather than ending.
                    e.printStackTrace();
                }
            }
        }
        // Only load items inside the visible range, unless every item is to be loaded.
        if (this.imageLoader.loadAll
                || (this.position >= this.imageLoader.firstVisible && this.position <= this.imageLoader.lastVisible)) {
            Bitmap bitmap = null;
            try {
                bitmap = this.imageLoader.loadLocalBitmap(this.namespace, this.id, this.url, this.needCache);
                if (bitmap == null) {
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
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            }
            if (bitmap != null) {
                if (this.needCache) {
                    this.imageLoader.memoryCache.put(this.url, bitmap);
                }
                this.imageLoader.handler.post(new BitmapCallbackRunnable(this, this.callback, bitmap, this.url));
            }
        }
    }
}
