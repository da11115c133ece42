/*
 * Manages the binding to the download service. On connect it wraps the binder, stores it in
 * AppContext, and copies every task in the service's task map into a list. That list goes to both
 * the group and its manage view. Disconnection is only logged.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStub;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class DownloadServiceConnection implements ServiceConnection {

	final MainViewGroup group;

	DownloadServiceConnection(MainViewGroup group) {
		this.group = group;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		DownloadService2 mDownService = DownloadServiceStub.asInterface(service);
		// The wrapped service is stored before the null check, so a null result is stored as well.
		AppContext.setDownloadService(mDownService);
		if (mDownService != null) {
			try {
				Map<?, ?> map = mDownService.getTaskMap();
				ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
				// Only the map's values are kept, and each is cast to DownloadTask, so a value of
				// any other type throws ClassCastException here.
				Iterator<?> it = map.values().iterator();
				while (it.hasNext()) {
					DownloadTask o = (DownloadTask) it.next();
					tasks.add(o);
				}
				group.setDownloadTasks(tasks);
				group.manageView.setDownloadTasks(tasks);
			} catch (RemoteException e) {
				// A remote failure while reading the map leaves the group's task list as it was.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.i("", "MainViewGroup onServiceDisconnected");
	}
}
