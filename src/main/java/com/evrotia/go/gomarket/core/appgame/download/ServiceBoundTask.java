/*
 * Base for work run against the bound download service: DownloadServiceConnection sets callback
 * and then calls run, so callback is null before that point.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.Environment;

/**
 * @see DownloadServiceStarter
 */
public abstract class ServiceBoundTask implements Runnable {
    public static final String downloadDirectory = Environment.getExternalStorageDirectory()
            + "/GoStore/download/";
    protected DownloadService2 callback = null;

    public void setCallback(DownloadService2 callback) {
        this.callback = callback;
    }
}
