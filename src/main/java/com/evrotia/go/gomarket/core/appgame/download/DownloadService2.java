/*
 * Declares the download service's remote operations: adding, starting, pausing, resuming,
 * cancelling, deleting and querying tasks, and attaching listeners to them. DownloadServiceStub
 * maps each of the 21 methods to its own transaction code.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public abstract interface DownloadService2 extends IInterface
{
	public abstract void cancelTask(long taskId) throws RemoteException;

	public abstract long addTask(DownloadTask task)
			throws RemoteException;

	public abstract void startTask(long taskId) throws RemoteException;

	public abstract void deleteTask(long taskId) throws RemoteException;

	public abstract long addNamedTask(long taskId, String key)
			throws RemoteException;

	public abstract void removeTask(long taskId) throws RemoteException;

	public abstract void resumeTask(long taskId) throws RemoteException;

	public abstract void pauseTask(long taskId) throws RemoteException;

	public abstract void saveRecord(String packageName) throws RemoteException;

	public abstract void registerActivity(String activityName) throws RemoteException;

	/**
	 * The stub reads this list with its own class loader and passes it on without element checks.
	 */
	public abstract void cancelTasks(List taskIds) throws RemoteException;

	public abstract void removeListener(long taskId, long listenerId)
			throws RemoteException;

	public abstract void deleteRecord(long taskId) throws RemoteException;

	/**
	 * The callback crosses the connection as a binder; the stub rebuilds it with
	 * DownloadListenerStub.asInterface and returns this method's long result to the caller.
	 */
	public abstract long addListener(long taskId,
			DownloadCallback downloadCallback) throws RemoteException;

	public abstract void clearListeners(long taskId) throws RemoteException;

	public abstract DownloadTask getTask(long taskId) throws RemoteException;

	/**
	 * The raw lists and map returned by these queries are written with Parcel.writeList or
	 * writeMap, so each element must be a type Parcel can write.
	 */
	public abstract List getActiveTasks() throws RemoteException;

	public abstract List getAllTasks() throws RemoteException;

	public abstract List getFinishedTasks() throws RemoteException;

	public abstract List queryTasks(String key) throws RemoteException;

	public abstract Map getTaskMap() throws RemoteException;
}
