/*
 * Client side of the download service's binder interface. Each method writes the interface token
 * and its arguments into a Parcel, sends it with a fixed transaction code, and reads the reply.
 * The codes and the order of written values must match what the service side reads, or a call
 * reaches the wrong handler or reads the wrong data. The helpers own Parcel recycling: call always
 * recycles the request, and the reader overload also recycles the reply, so users of plain call
 * must recycle the reply themselves.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 下载服务的远程代理，按DownloadServiceStub的交易号与读写顺序打包调用
 */
class DownloadServiceProxy implements DownloadService2 {

	private static final String DESCRIPTOR = "com.evrotia.go.gomarket.core.appgame.download.IDownloadService";

	/**
	 * The remote object that every transaction goes through.
	 */
	private final IBinder binder;

	DownloadServiceProxy(IBinder remote) {
		binder = remote;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	/** 发送一次调用，返回已读过异常头的应答，调用者读完后须recycle */
	private Parcel call(int code, Parcel data) throws RemoteException {
		// The reply is recycled on any failure, so callers own it only after a normal return.
		Parcel reply = Parcel.obtain();
		try {
			// Flags 0 makes this a two-way call that waits for the reply.
			binder.transact(code, data, reply, 0);
			// Rethrows an exception the service wrote into the reply, so remote failures surface
			// in this caller.
			reply.readException();
		} catch (RemoteException e) {
			reply.recycle();
			throw e;
		} catch (RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			// The request Parcel is recycled on every path and must not be used after this call.
			data.recycle();
		}
		return reply;
	}

	/** Sends a call and reads its answer with reader, recycling the reply. */
	private <T> T call(int code, Parcel data, Function<Parcel, T> reader) throws RemoteException {
		Parcel reply = call(code, data);
		try {
			return reader.apply(reply);
		} finally {
			reply.recycle();
		}
	}

	private Parcel begin() {
		Parcel data = Parcel.obtain();
		// Every request starts with the descriptor, so the service side can check which interface
		// the call is for.
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	private void callId(int code, long id) throws RemoteException {
		Parcel data = begin();
		data.writeLong(id);
		// No result is read; the reply is recycled right after the exception check.
		call(code, data).recycle();
	}

	private void callKey(int code, String key) throws RemoteException {
		Parcel data = begin();
		data.writeString(key);
		call(code, data).recycle();
	}

	private List callList(int code, String key, boolean withKey) throws RemoteException {
		Parcel data = begin();
		if (withKey) {
			data.writeString(key);
		}
		// The class loader comes from this class, so parcelled DownloadTask elements can be
		// rebuilt.
		return call(code, data, reply -> reply.readArrayList(getClass().getClassLoader()));
	}

	@Override
	public long addTask(DownloadTask task) throws RemoteException {
		Parcel data = begin();
		if (task != null) {
			// A leading 1 or 0 tells the service whether a task follows, so a null task is sent as
			// just 0.
			data.writeInt(1);
			task.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
		return call(1, data, Parcel::readLong);
	}

	@Override
	public void startTask(long taskId) throws RemoteException {
		callId(2, taskId);
	}

	@Override
	public void cancelTask(long taskId) throws RemoteException {
		callId(3, taskId);
	}

	@Override
	public void resumeTask(long taskId) throws RemoteException {
		callId(4, taskId);
	}

	@Override
	public Map getTaskMap() throws RemoteException {
		return call(5, begin(), reply -> reply.readHashMap(getClass().getClassLoader()));
	}

	@Override
	public void deleteRecord(long taskId) throws RemoteException {
		callId(6, taskId);
	}

	@Override
	public void cancelTasks(List taskIds) throws RemoteException {
		Parcel data = begin();
		data.writeList(taskIds);
		call(7, data).recycle();
	}

	@Override
	public DownloadTask getTask(long taskId) throws RemoteException {
		Parcel data = begin();
		data.writeLong(taskId);
		// Mirrors the add format: a nonzero int comes before a parcelled task, and zero means
		// null.
		return call(8, data, reply -> reply.readInt() != 0 ? (DownloadTask) DownloadTask.CREATOR.createFromParcel(reply) : null);
	}

	@Override
	public void deleteTask(long taskId) throws RemoteException {
		callId(9, taskId);
	}

	@Override
	public void pauseTask(long taskId) throws RemoteException {
		callId(10, taskId);
	}

	@Override
	public long addListener(long taskId, DownloadCallback downloadCallback) throws RemoteException {
		Parcel data = begin();
		data.writeLong(taskId);
		// The callback travels as its binder, so the service can call back into this process. A
		// null callback sends a null binder.
		data.writeStrongBinder(downloadCallback != null ? downloadCallback.asBinder() : null);
		return call(11, data, Parcel::readLong);
	}

	@Override
	public long addNamedTask(long taskId, String key) throws RemoteException {
		Parcel data = begin();
		data.writeLong(taskId);
		data.writeString(key);
		return call(12, data, Parcel::readLong);
	}

	@Override
	public void removeListener(long taskId, long listenerId) throws RemoteException {
		Parcel data = begin();
		data.writeLong(taskId);
		data.writeLong(listenerId);
		call(13, data).recycle();
	}

	@Override
	public void clearListeners(long taskId) throws RemoteException {
		callId(14, taskId);
	}

	@Override
	public List queryTasks(String key) throws RemoteException {
		return callList(15, key, true);
	}

	@Override
	public List getAllTasks() throws RemoteException {
		// Calls that take no key send only the interface token.
		return callList(16, null, false);
	}

	@Override
	public void removeTask(long taskId) throws RemoteException {
		callId(17, taskId);
	}

	@Override
	public List getActiveTasks() throws RemoteException {
		return callList(18, null, false);
	}

	@Override
	public void saveRecord(String packageName) throws RemoteException {
		callKey(19, packageName);
	}

	@Override
	public List getFinishedTasks() throws RemoteException {
		return callList(20, null, false);
	}

	@Override
	public void registerActivity(String activityName) throws RemoteException {
		callKey(21, activityName);
	}
}
