/*
 * Serves the download service's remote interface by forwarding each call to the shared download
 * manager held on the DownloadService. Nearly every method first creates that manager through
 * DownloadManager2.getInstance with the application context when it is still null, so callers need
 * no set-up order. Task control goes to the manager, listener calls go through getTask to the task
 * itself, and record calls go to the manager's store. addNamedTask lets a caller attach a listener
 * by class name; the class is loaded and constructed here.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.content.Context;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.AppContext;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载服务
 */
class DownloadServiceBinder extends DownloadServiceStub {

	final DownloadService service;

	DownloadServiceBinder(DownloadService downloadService) {
		service = downloadService;
	}

	/**
	 * 暂停下载
	 */
	@Override
	public void pauseTask(long taskID) throws RemoteException {
		// Lazily creates the manager on first use. The same check guards the other forwarding
		// methods, so any of them can be the first call.
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		service.downloadManager.pause(taskID);
	}

	@Override
	public void resumeTask(long taskID) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		service.downloadManager.resume(taskID);
	}

	@Override
	public void startTask(long taskID) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		service.downloadManager.start(taskID, true);
	}

	@Override
	public void deleteTask(long id) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		service.downloadManager.delete(id);
	}

	@Override
	public void removeTask(long id) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		// After cancelling, the id is dropped from the manager's removed-id collection if it is
		// there.
		service.downloadManager.cancel(id, true);
		if (service.downloadManager.getRemovedIds().contains(id)) {
			service.downloadManager.getRemovedIds().remove(id);
		}
	}

	@Override
	public DownloadTask getTask(long id) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		return service.downloadManager.getTask(id);
	}

	@Override
	public Map getTaskMap() throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		return service.downloadManager.getAllTasks();
	}

	@Override
	public long addListener(long id, DownloadCallback listener)
			throws RemoteException {
		// getTask does the lazy manager creation, so the listener methods need no check of their
		// own. An unknown id gives -1 here and a silent no-op in removeListener and
		// clearListeners.
		DownloadTask task = getTask(id);
		if (task != null) {
			long lId = task.addListener(listener);
			return lId;
		} else {
			return -1;
		}
	}

	@Override
	public void removeListener(long id, long lid) throws RemoteException {
		DownloadTask task = getTask(id);
		if (task != null) {
			task.removeListener(lid);
		}
	}

	@Override
	public void clearListeners(long id) throws RemoteException {
		DownloadTask task = getTask(id);
		if (task != null) {
			task.clearListeners();
		}
	}

	@Override
	public void cancelTask(long id) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		service.downloadManager.remove(id);
	}

	@Override
	public void cancelTasks(List tasks) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		if (tasks != null) {
			// The cast requires the caller to pass an ArrayList; any other List type throws
			// ClassCastException. A null list skips the whole call.
			service.downloadManager.cancelTasks((ArrayList<DownloadTask>)tasks);

			if (service.downloadManager.getRemovedIds() != null) {
				for (int i = 0; i < tasks.size(); i++) {
					if (service.downloadManager.getRemovedIds().contains(tasks.get(i))) {
						service.downloadManager.getRemovedIds().remove(tasks.get(i));
					}
				}
			}
		}
	}

	@Override
	public long addTask(DownloadTask task) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		return service.downloadManager.addTask(task);
	}

	@Override
	public List queryTasks(String selection) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		// The selection string is passed to the store's query unchanged.
		return service.downloadManager.getStore().query(selection);
	}

	@Override
	public long addNamedTask(long id, String listenerClassName)
			throws RemoteException {
		// A null, empty or whitespace-only class name returns -1 without trying to load anything.
		if (listenerClassName == null || listenerClassName.trim().equals("")) {
			return -1;
		}

		long lId = -1;
		try {
			// Loads the class with this binder's class loader and without running its static
			// initializer. It returns -1 if the class does not implement DownloadCallback.
			Class cls = Class.forName(listenerClassName, false,
					DownloadServiceBinder.class.getClassLoader());
			if (!DownloadCallback.class.isAssignableFrom(cls)) {
				return lId;
			}
			// getConstructor finds only a public constructor taking a Context. A missing
			// constructor, a missing class or a failing constructor all land in the catch below
			// and yield -1.
			Constructor cstr = cls.getConstructor(new Class[] { Context.class });
			Object obj = cstr.newInstance(new Object[] { AppContext.getContext() });
			DownloadCallback call = (DownloadCallback) obj;
			// If the id matches no task, the new listener is discarded and -1 is returned.
			DownloadTask task = getTask(id);
			if (call != null && task != null) {
				lId = task.addListener(call);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lId;
	}

	@Override
	public List getAllTasks() throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		return service.downloadManager.getStore().getAllRecords();
	}

	/**
	 * 删除下载历史记录
	 */
	@Override
	public void deleteRecord(long id) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		service.downloadManager.getStore().deleteRecord(id);
	}

	@Override
	public List getActiveTasks() throws RemoteException {
		return service.downloadManager.getRunningTasks();
	}

	/**
	 * 保存下载历史记录
	 */
	@Override
	public void saveRecord(String packageName) throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		service.downloadManager.getStore().saveRecord(packageName);
	}

	@Override
	public List getFinishedTasks() throws RemoteException {
		if (service.downloadManager == null) {
			service.downloadManager = DownloadManager2.getInstance(AppContext
					.getContext());
		}
		return service.downloadManager.getStore().getRecentRecords();
	}

	@Override
	public void registerActivity(String activityName) throws RemoteException {
		// Registration is silently skipped while the service has no task queue.
		if (service.taskQueue != null) {
			service.taskQueue.registerActivity(activityName);
		}
	}
}
