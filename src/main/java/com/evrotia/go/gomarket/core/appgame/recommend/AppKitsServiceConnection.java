package com.evrotia.go.gomarket.core.appgame.recommend;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;

class AppKitsServiceConnection implements ServiceConnection {

    final AppKitsActivity activity;

    AppKitsServiceConnection(AppKitsActivity appKitsActivity) {
        activity = appKitsActivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // On connect, registers this activity's class name with the service. Download paths
        // null-check the service because it is null until this runs and again after disconnect.
        activity.downloadService = DownloadServiceStub.asInterface(iBinder);
        try {
            if (activity.downloadService != null) {
                activity.downloadService.registerActivity(AppKitsActivity.class.getName());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        activity.downloadService = null;

    }

}
