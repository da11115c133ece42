/*
 * One-shot connection to DownloadService: when the binder arrives it is turned into a
 * DownloadService2 and handed to the ServiceBoundTask, the task runs right away on this callback,
 * and then the connection unbinds itself.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadServiceConnection implements ServiceConnection {

    private final ServiceBoundTask task;
    private final Context context;

    DownloadServiceConnection(ServiceBoundTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DownloadService2 downloadService = DownloadServiceStub.asInterface(service);
        task.setCallback(downloadService);
        task.run();
        // Unbinds once run returns; the service keeps running afterwards because
        // DownloadServiceStarter also started it with startService.
        context.unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // nothing to do
    }
}
