/*
 * Receives download-service requests over Binder and dispatches them to a subclass's
 * DownloadService2 methods. onTransact checks the interface token, reads the arguments in the
 * order the caller wrote them, calls the method for the transaction code, then writes the
 * no-exception marker followed by any result. asInterface turns a received IBinder into a
 * DownloadService2: the local object when one is registered in this process, and a
 * DownloadServiceProxy otherwise.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public abstract class DownloadServiceStub extends Binder implements
		DownloadService2 {
	public DownloadServiceStub() {
		// Registers this object so queryLocalInterface returns it for this descriptor, letting
		// asInterface skip parceling for in-process callers.
		attachInterface(this, "com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
	}

	public static DownloadService2 asInterface(IBinder binder) {
		DownloadService2 service;
		if (binder == null) {
			service = null;
		} else {
			IInterface localInterface = binder.queryLocalInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			// A local interface that is not a DownloadService2 is wrapped in a proxy like any
			// remote binder.
			if ((localInterface != null)
					&& ((localInterface instanceof DownloadService2))) {
				service = (DownloadService2) localInterface;
			} else {
				service = new DownloadServiceProxy(binder);
			}
		}
		return service;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
		boolean handled = true;
		switch (code) {
		default:
			handled = super.onTransact(code, data, reply,
					flags);
			break;
		// interface descriptor query
		case 1598968902:
			reply
					.writeString("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			break;
		case 1: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			DownloadTask task = null;
			// The caller marks the task with 1 if present or 0 if null, so addTask may receive
			// null.
			if (data.readInt() != 0) {
				task = (DownloadTask) DownloadTask.CREATOR
						.createFromParcel(data);
			}
			long result = addTask(task);
			// For methods with a result, the no-exception marker is written first and the value
			// after it, which is the order the caller must read them back in.
			reply.writeNoException();
			reply.writeLong(result);
			break;
		}
		case 2:
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			startTask(data.readLong());
			reply.writeNoException();
			break;
		case 3:
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			cancelTask(data.readLong());
			reply.writeNoException();
			break;
		case 4:
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			resumeTask(data.readLong());
			reply.writeNoException();
			break;
		case 5: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			Map taskMap = getTaskMap();
			reply.writeNoException();
			reply.writeMap(taskMap);
			break;
		}
		case 6:
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			deleteRecord(data.readLong());
			reply.writeNoException();
			break;
		case 7:
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			// The list arrives as a raw ArrayList read with this class's loader; cancelTasks
			// receives its elements unchecked.
			cancelTasks(data.readArrayList(getClass()
					.getClassLoader()));
			reply.writeNoException();
			break;
		case 8: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			// A null from getTask is sent as a 0 marker with no task bytes; otherwise 1 is
			// followed by the parcelled task.
			DownloadTask task = getTask(data.readLong());
			reply.writeNoException();
			if (task != null) {
				reply.writeInt(1);
				// Flag 1 marks the task as a return value, whereas the listener proxy writes tasks
				// with flag 0.
				task.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			break;
		}
		case 9:
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			deleteTask(data.readLong());
			reply.writeNoException();
			break;
		case 10:
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			pauseTask(data.readLong());
			reply.writeNoException();
			break;
		case 11: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			long taskId = data.readLong();
			// A listener in another process arrives as a DownloadListenerProxy, one in this
			// process as the original object, and a null binder as null.
			DownloadCallback callback = DownloadListenerStub
					.asInterface(data.readStrongBinder());
			long result = addListener(taskId, callback);
			reply.writeNoException();
			reply.writeLong(result);
			break;
		}
		case 12: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			long taskId = data.readLong();
			// The string is read after the long because the caller writes the task id first;
			// addNamedTask's long result goes back in the reply.
			String key = data.readString();
			long result = addNamedTask(taskId, key);
			reply.writeNoException();
			reply.writeLong(result);
			break;
		}
		case 13: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			long taskId = data.readLong();
			// The task id is read before the listener id; swapping the write order on the caller's
			// side would silently exchange the two values.
			long listenerId = data.readLong();
			removeListener(taskId, listenerId);
			reply.writeNoException();
			break;
		}
		case 14:
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			clearListeners(data.readLong());
			reply.writeNoException();
			break;
		case 15: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			String key = data.readString();
			// The raw list from queryTasks is written with writeList, so each element must be a
			// type Parcel can write; a null list is written as null.
			List tasks = queryTasks(key);
			reply.writeNoException();
			reply.writeList(tasks);
			break;
		}
		case 16: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			List tasks = getAllTasks();
			reply.writeNoException();
			reply.writeList(tasks);
			break;
		}
		case 17:
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			// Like the other void operations, this one reads a single long task id and replies
			// with only the no-exception marker.
			removeTask(data.readLong());
			reply.writeNoException();
			break;
		case 18: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			List tasks = getActiveTasks();
			reply.writeNoException();
			reply.writeList(tasks);
			break;
		}
		case 19: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			String key = data.readString();
			saveRecord(key);
			reply.writeNoException();
			break;
		}
		case 20: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			List tasks = getFinishedTasks();
			reply.writeNoException();
			reply.writeList(tasks);
			break;
		}
		case 21: {
			data
					.enforceInterface("com.evrotia.go.gomarket.core.appgame.download.IDownloadService");
			// Code 21 is the highest one handled; higher codes fall to the default branch and take
			// Binder's result.
			String activityName = data.readString();
			registerActivity(activityName);
			reply.writeNoException();
			break;
		}
		}
		return handled;
	}
}
