/*
 * Callback that a download task uses to report its events through eleven numbered hooks, all of
 * which default to doing nothing, so a listener overrides only the ones it needs. Because it
 * extends IInterface, an implementation still has to supply asBinder itself.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 进度条同步接口; a listener overrides the events it needs
 */
public interface DownloadCallback extends IInterface {

	default void onTaskEvent1(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent2(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent3(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent4(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent5(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent6(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent7(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent8(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent9(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent10(DownloadTask task) throws RemoteException {
	}

	default void onTaskEvent11(DownloadTask task) throws RemoteException {
	}

}
