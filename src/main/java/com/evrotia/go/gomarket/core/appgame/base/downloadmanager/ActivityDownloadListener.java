package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.os.RemoteException;

import com.evrotia.go.gomarket.core.appgame.download.DownloadListenerStub;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

/**
 * Relays every download lifecycle callback to the activity as one generic change, so the activity
 * cannot tell which event fired; it must re-read the task's state itself.
 */
class ActivityDownloadListener extends DownloadListenerStub {
	final AppsDownloadActivity activity;

	ActivityDownloadListener(final AppsDownloadActivity paramAppsDownloadActivity) {
		activity = paramAppsDownloadActivity;
	}

	@Override
	public void onTaskStarted(DownloadTask downloadTask) throws RemoteException {
		// Every callback below does the same thing. A new event added to the stub needs its own
		// override here, or the list will not refresh for it.
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskWaiting(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskConnected(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskProgress(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskCompleted(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskFailed(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskReset(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskStopped(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskCanceled(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskDestroyed(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}

	@Override
	public void onTaskError(DownloadTask downloadTask) throws RemoteException {
		activity.postTaskChanged(downloadTask);
	}
}
