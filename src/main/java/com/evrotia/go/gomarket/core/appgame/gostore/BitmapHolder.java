/*
 * Pairs a cache key with a bitmap held only through a WeakReference, so the image can be collected
 * once nothing else references it; getBitmap then returns null, as it also does before setBitmap
 * and after clear.
 */
package com.evrotia.go.gomarket.core.appgame.gostore;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.gostore.views.BaseHolder;

import java.lang.ref.WeakReference;

class BitmapHolder extends BaseHolder {

    public String key = null;
    private WeakReference bitmapRef = null;
    final ImageCache cache;

    public BitmapHolder(ImageCache c) {
        cache = c;
    }

    //设置图片内容，该图片内容被引用流放到弱引用的对象中，
    //在GC时，没有强引用的图片会被回收
    public void setBitmap(Bitmap bitmap) {
        bitmapRef = new WeakReference(bitmap);
    }

    public final Bitmap getBitmap() {
        return bitmapRef != null ? (Bitmap) bitmapRef.get() : null;
    }

    public void clear() {
        bitmapRef = null;
        key = null;
    }
}
