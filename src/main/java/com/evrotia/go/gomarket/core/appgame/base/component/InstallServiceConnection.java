package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;

class InstallServiceConnection implements ServiceConnection {
    final AppInstallActivity activity;

    InstallServiceConnection(AppInstallActivity appInstallActivity) {
        activity = appInstallActivity;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // When the service connects, AppInstallActivity's class name is registered with it so the
        // service stays alive for it. A null stub is skipped, and a RemoteException is only printed.
        DownloadService2 service = DownloadServiceStub.asInterface(ibinder);
        if (service != null) {
            try {
                service.registerActivity(AppInstallActivity.class.getName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onServiceDisconnected(ComponentName componentname) {
    }
}
