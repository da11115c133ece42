package com.evrotia.go.gomarket.core.appgame.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 进度条同步接口
 */
public interface DownloadCallback extends IInterface {

	void onTaskEvent1(DownloadTask task) throws RemoteException;

	void onTaskEvent2(DownloadTask task) throws RemoteException;

	void onTaskEvent3(DownloadTask task) throws RemoteException;

	void onTaskEvent4(DownloadTask task) throws RemoteException;

	void onTaskEvent5(DownloadTask task) throws RemoteException;

	void onTaskEvent6(DownloadTask task) throws RemoteException;

	void onTaskEvent7(DownloadTask task) throws RemoteException;

	void onTaskEvent8(DownloadTask task) throws RemoteException;

	void onTaskEvent9(DownloadTask task) throws RemoteException;

	void onTaskEvent10(DownloadTask task) throws RemoteException;

	void onTaskEvent11(DownloadTask task) throws RemoteException;

}
