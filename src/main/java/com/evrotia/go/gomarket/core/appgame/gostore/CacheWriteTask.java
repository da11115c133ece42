/*
 * Writes the holder's bitmap to the icon cache file as PNG and, only after the write succeeds,
 * touches the cache entry for the key and records the file's size.
 */
package com.evrotia.go.gomarket.core.appgame.gostore;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 写缓存
 */
class CacheWriteTask implements Runnable {

    final ImageCache cache;
    private final BitmapHolder holder;
    private final String filePath;
    private final String key;

    CacheWriteTask(ImageCache cache, BitmapHolder holder, String file, String k) {
        this.cache = cache;
        this.holder = holder;
        filePath = file;
        key = k;
    }

    @Override
    public void run() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The holder keeps only a weak reference, so the bitmap may already be collected or
        // recycled; the write is then skipped and the cache is not touched.
        Bitmap icon = holder.getBitmap();
        if (icon == null || icon.isRecycled()) {
            return;
        }
        //写入图标缓存
        icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (ApkFileChecker.saveToFile(baos.toByteArray(), filePath)) {
            //如果写入成功，则更新
            cache.touch(key);
            // The size is read back from the written file rather than taken from the byte array.
            File iconfile = new File(filePath);
            if (iconfile.exists()) {
                cache.recordSize(key, iconfile.length());
            }

        }
    }
}
