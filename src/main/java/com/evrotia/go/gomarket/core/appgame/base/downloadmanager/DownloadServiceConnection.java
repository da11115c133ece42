package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;

/**
 * Binds the service to the activity; on connect, the activity is registered with the service,
 * listeners are registered, and the control view is shown.
 */
class DownloadServiceConnection implements ServiceConnection {
	
	final AppsDownloadActivity activity;
	
	DownloadServiceConnection(AppsDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.downloadService = DownloadServiceStub.asInterface(service);
		try {
			if (activity.downloadService != null) {
				// Registers this activity's class name so the service stays alive while it runs.
				activity.downloadService.registerActivity(AppsDownloadActivity.instance.getClass().getName());
				activity.registerAllTasks();
			}
			// The first view is shown only after the service is set, because the views read it
			// while inflating.
			activity.showControlView();
			activity.handler.sendEmptyMessage(5);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Later calls in the activity check for null and then do nothing.
		activity.downloadService = null;
	}

}
