/*
 * Connects MoreRecommendedAppsActivity to the download service. On connect it stores the service
 * in the activity, registers the activity by class name, publishes the service through AppContext
 * and shows the content. On disconnect it sets both references to null.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;

/**
 * “更多―推荐应用”界面的后台下载连接
 * 
 * 
 */
class MoreRecommendedAppsServiceConnection implements ServiceConnection {

	final MoreRecommendedAppsActivity activity;

	MoreRecommendedAppsServiceConnection(MoreRecommendedAppsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Registers this activity with the service, publishes the service app-wide, then shows
	 * content; a RemoteException skips both the publish and the content.
	 */
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The field is assigned before registering, so it stays set even if registerActivity
		// throws and showContent is skipped.
		activity.downloadService = DownloadServiceStub.asInterface(service);
		try {
			activity.downloadService.registerActivity(MoreRecommendedAppsActivity.class.getName());
			AppContext.setDownloadService(activity.downloadService);
			activity.showContent();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * After this, both the activity and AppContext hold null until the service reconnects.
	 */
	public void onServiceDisconnected(ComponentName name) {
		activity.downloadService = null;
		AppContext.setDownloadService(activity.downloadService);
	}
}
