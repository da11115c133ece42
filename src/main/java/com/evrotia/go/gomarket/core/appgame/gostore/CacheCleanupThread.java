/*
 * Deletes regular files in the icon cache directory whose last-modified time is over 15 days old;
 * subdirectories are not entered, and a missing or empty directory ends the run at once.
 */
package com.evrotia.go.gomarket.core.appgame.gostore;

import com.evrotia.go.gomarket.core.utils.CacheDirs;

import java.io.File;
import java.util.Date;

/**
 * 缓存清除线程
 */
class CacheCleanupThread extends Thread {

    final ImageCache cache;

    CacheCleanupThread(ImageCache c) {
        cache = c;
    }

    @Override
    public void run() {
        File dir = new File(CacheDirs.ICON_CACHE_DIR);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] subFiles = dir.listFiles();
        if ((null == subFiles) || subFiles.length <= 0) {
            return;
        }
        Date now = new Date();
        long nowtime = now.getTime();
        for (File file : subFiles) {
            if ((null != file) && file.exists() && file.isFile()) {
                // The limit is 1000*60*60*24*15 = 1,296,000,000 ms, so a file last written 16 days
                // ago is deleted and one written 14 days ago stays.
                if (nowtime - file.lastModified() >  1000L * 60L * 60L* 24L * 15L ) {
                    file.delete();
                }
            }
        }
    }
}
