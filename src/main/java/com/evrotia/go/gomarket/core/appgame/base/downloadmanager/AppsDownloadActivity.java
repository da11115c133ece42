/*
 * Hosts the download manager screen. In onStart it starts and binds the download service, and the
 * connection then registers a callback per task and shows the control view. The content swaps
 * between a control view and a delete view, with only one kept at a time, and every view event is
 * routed through handler messages 1 to 5. In onStop it removes the callbacks it recorded and
 * unbinds. A package-added receiver lives from onCreate to onDestroy.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.download.DownloadCallback;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.statistics.StatisticsManager;
import com.evrotia.res.LayoutIds2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppsDownloadActivity extends Activity {
	
	/**
	 * Set in onCreate; the message handler and the service connection read the activity through
	 * this static reference.
	 */
	public static AppsDownloadActivity instance = null;
	
	private final int modeControl = 1;
	private final int modeDelete = 2;
	
	private int currentMode = modeControl;
	
	DownloadService2 downloadService = null;
	/**
	 * Maps each task id to the listener id returned by addListener, so unregisterAllTasks can
	 * remove exactly those listeners; a listener id of -1 is never stored.
	 */
	private HashMap taskIdMap = new HashMap();
	
	DownloadControllView controlView = null;
	DownloadDeleteView deleteView = null;
	   
	private LayoutInflater inflater = null;
	
	private boolean bound = false;
	/**
	 * Taken from the "quit" extra, defaulting to 0; a value of 1 makes leaving open the management
	 * screen.
	 */
	int quitFlag = 0;
	
	private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	
     Handler handler = new ActivityMessageHandler(this);
	
	private BroadcastReceiver packageReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPackageReceiver();
		if (getIntent() != null) {
			quitFlag = getIntent().getIntExtra("quit", 0);
		}
		inflater = LayoutInflater.from(this);
		instance = this;
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Message 5 reloads whichever view exists; before the service connects neither view
		// exists, so the message changes nothing.
		handler.sendEmptyMessage(5);
	}
	
	@Override
	protected void onDestroy() {
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starting the service as well as binding it keeps it running after onStop unbinds.
		AppContext.getContext().startService(new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()));
		// The bound flag prevents a second bind when onStart runs again without an onStop in
		// between.
		if (!bound) {
			bound = AppContext.getContext().bindService(new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()), 
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Callbacks are removed first, while the service reference is still set.
		unregisterAllTasks();
		if (bound) {
			AppContext.getContext().unbindService(serviceConnection);
			bound = false;
		}
	}
	
	public DownloadService2 getDownloadService() {
		return downloadService;
	}
	
	/**
	 * Reuses an existing control view or inflates and wires a new one. Clearing deleteView makes
	 * the next showDeleteView inflate a fresh delete view, and currentMode tells the back key
	 * which screen is active.
	 */
	final void showControlView() {
		if (controlView == null) {
			controlView = (DownloadControllView) inflater.inflate(LayoutIds2.download_control_view, null);
			controlView.setHandler(handler);
		}
		setContentView(controlView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		deleteView = null;
		currentMode = modeControl;
	}
	
	final void showDeleteView() {
		if (deleteView == null) {
			deleteView = (DownloadDeleteView) inflater.inflate(LayoutIds2.download_delete_view, null);
			deleteView.setHandler(handler);
		}
		setContentView(deleteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		controlView = null;
		currentMode = modeDelete;
	}
	
	/**
	 * Wraps the task in message 4 so the view update runs on the handler's thread.
	 */
	final void postTaskChanged(DownloadTask task) {
		Message m = new Message();
		m.what = 4;
		m.obj = task;
		handler.sendMessage(m);
	}
	
	private DownloadCallback createCallback() {
		return new ActivityDownloadListener(this);
	}
	
	/**
	 * Registers a new callback for every non-null task in the service's map and records its
	 * listener id. A RemoteException ends the loop, keeping only the tasks registered so far.
	 */
	final void registerAllTasks() {
		try {
			if (downloadService != null) {
				Collection<DownloadTask> tasks = downloadService.getTaskMap().values();
				for (DownloadTask task : tasks) {
					if (task != null) {
						long taskId = task.getTaskId();
						long listenerId = downloadService.addListener(taskId, createCallback());
						if (listenerId != -1) {
							taskIdMap.put(taskId, listenerId);
						}
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void unregisterAllTasks() {
		try {
			if (downloadService != null) {
				// Every entry is removed as the loop goes, so the map ends empty even for tasks
				// the service no longer has; listener removal is skipped for those tasks.
				Iterator iter = taskIdMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry)iter.next();
					Long taskId = (Long) entry.getKey();
					Long listenerId = (Long) entry.getValue();
					if (downloadService.getTask(taskId) != null) {
				    	downloadService.removeListener(taskId, listenerId);
					}
					iter.remove();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}



	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only when the back key is released. In delete mode it posts message 3 to return to
		// control mode. With quit flag 1 it finishes and opens the management screen. Otherwise
		// default handling applies.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (currentMode == modeDelete) {
				handler.sendEmptyMessage(3);
				return true;
			}
			if (quitFlag == 1) {
				finish();
				StatisticsManager.getInstance().record(instance, 2);
				AppsManagementActivity.launch(this, 1, true);
				return true;
		}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Package-added broadcasts carry a package: data URI, so the filter must name the "package"
	 * scheme to match them.
	 */
	private void registerPackageReceiver() {
		packageReceiver = new PackageAddedReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}
}
