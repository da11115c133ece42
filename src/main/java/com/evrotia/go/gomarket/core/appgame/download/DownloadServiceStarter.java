/*
 * Starts DownloadService and binds to it for a single task. startService keeps the service alive
 * after the binding ends, and the task runs once the connection reports that the service is
 * connected.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.content.Context;
import android.content.Intent;

public class DownloadServiceStarter {
    public static void startAndBindService(Context context, ServiceBoundTask task) {
        DownloadServiceConnection conn = new DownloadServiceConnection(task, context);
        context.startService(new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(context.getPackageName()));
        context.bindService(new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(context.getPackageName()), conn,
                Context.BIND_AUTO_CREATE);
    }
}
