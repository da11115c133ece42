/*
 * Binds the wallpaper detail activity to the download service. On connect, it wraps the binder,
 * registers the activity's class name, publishes the service through AppContext and only then
 * starts the activity's tasks. On disconnect, the activity's reference to the service is cleared.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;

class WallpaperServiceConnection implements ServiceConnection {
    final WallpaperDetailActivity activity;

    WallpaperServiceConnection(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is wrapped before the null check, so a null result skips registration,
        // publishing and the task start.
        activity.downloadService = DownloadServiceStub.asInterface(service);
        try {
            if (activity.downloadService != null) {
                // Registers this activity's class name so the service stays alive while it runs.
                activity.downloadService.registerActivity(WallpaperDetailActivity.class.getName());
                AppContext.setDownloadService(activity.downloadService);
                activity.startTasks();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.downloadService = null;
    }
}
