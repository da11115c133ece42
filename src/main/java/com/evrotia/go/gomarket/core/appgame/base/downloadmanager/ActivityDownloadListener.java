/*
 * Relays download-task events to the download activity. Each of the eleven event callbacks hands
 * the received DownloadTask unchanged to postTaskChanged on the activity given at construction, so
 * every kind of event takes the same refresh path. Which event triggers which callback is decided
 * by whoever calls this listener; here the callbacks are not told apart.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.os.RemoteException;

import com.evrotia.go.gomarket.core.appgame.download.DownloadListenerStub;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

class ActivityDownloadListener extends DownloadListenerStub {
	/**
	 * Activity that receives every forwarded task; it is set once in the constructor and never
	 * replaced.
	 */
	final AppsDownloadActivity activity;

	ActivityDownloadListener(final AppsDownloadActivity paramAppsDownloadActivity) {
		activity = paramAppsDownloadActivity;
	}

	@Override
	public void onTaskEvent1(DownloadTask downloadTask) throws RemoteException {
		// All eleven callbacks share this body. postTaskChanged cannot tell which callback called
		// it, so to react differently to one event, change only that override.
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent2(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent3(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent4(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent5(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent6(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent7(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent8(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent9(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent10(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskEvent11(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}
}
