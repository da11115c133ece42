/*
 * Caches bitmaps by string key behind soft references, so the garbage collector may reclaim them
 * under memory pressure. getBitmap returns null both for a missing key and for a reclaimed bitmap.
 */
package com.elrilia.nextlauncher.dock;

import android.graphics.Bitmap;

import com.go.gl.ICleanup;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftBitmapCache implements ICleanup {

    private HashMap cache;

    public SoftBitmapCache() {
        cache = new HashMap();
    }

    public Bitmap getBitmap(String s) {
        SoftReference reference = (SoftReference) cache.get(s);
        Bitmap bitmap;
        if (reference != null) {
            bitmap = (Bitmap) reference.get();
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    public void putBitmap(String s, Bitmap bitmap) {
        if (s != null && bitmap != null) {
            // A key already present keeps its old reference even if its bitmap was reclaimed, so
            // removeBitmap must come first to store a new one.
            if (!cache.containsKey(s)) {
                cache.put(s, new SoftReference(bitmap));
            }
        }
    }

    public void removeBitmap(String s) {
        if (cache != null && s != null) {
            cache.remove(s);
        }
    }

    /**
     * Drops only the references; the bitmaps themselves are not recycled here.
     */
    public void cleanup() {
        cache.clear();
    }
}
