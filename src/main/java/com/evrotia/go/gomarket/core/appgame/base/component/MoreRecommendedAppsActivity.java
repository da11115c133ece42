/*
 * Hosts MoreRecommendedAppsView for the package name passed in the starting intent. A download
 * service stays bound while the activity is started, and a download broadcast receiver stays
 * registered from creation to destruction. When showContent runs, it inflates the view, gives it
 * the back-button handler and the package name, which starts loading, and passes in the service's
 * active tasks if the service is set.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;

import com.evrotia.res.LayoutIds2;
import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.utils.ResourcesHelper;
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

import java.util.ArrayList;

public class MoreRecommendedAppsActivity extends Activity{
	
	private boolean bound = false;
	
	DownloadService2 downloadService = null;
	MoreRecommendedAppsView contentView = null;
	private LayoutInflater inflater = null;
	
	private BroadcastReceiver downloadReceiver = null;
	
	private String packageName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourcesHelper.init(this, super.getResources());
		if(getIntent() != null){
			// If the extra is missing, packageName stays null and is still passed to the view.
			packageName = getIntent().getStringExtra("package_name");
		}
		inflater = LayoutInflater.from(this);
		// Registered in onCreate and unregistered in onDestroy, so one registration spans the
		// whole lifetime.
		registerDownloadReceiver();
	}


	private ServiceConnection serviceConnection = new MoreRecommendedAppsServiceConnection(this);

	@Override
	protected void onStart() {
		super.onStart();
		// The service is started as well as bound. The intent is limited to this app's package.
		// The bound flag prevents a second binding across repeated onStart calls, and both bind
		// and unbind use the same application context.
		AppContext.getContext().startService(new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()));
		if(!bound){
			bound = AppContext.getContext().bindService(new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService").setPackage(AppContext.getContext().getPackageName()), serviceConnection, BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(bound){
			AppContext.getContext().unbindService(serviceConnection);
			bound = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}
	

	private Handler handler = new MoreRecommendedAppsHandler(this);

	/**
	 * The view is inflated only once. Calling this again sets the handler and package name again,
	 * and the package name setter triggers another loadNextPage.
	 */
	final void showContent(){
		if(contentView == null){
			
			contentView = (MoreRecommendedAppsView)inflater.inflate(LayoutIds2.more_recommended_apps, null);
			
		}
		contentView.setHandler(handler);
		contentView.setPackageName(packageName);
		setContentView(contentView);
		try {
			if(downloadService != null){
				// If downloadService is still null, the view keeps its empty initial task list. A
				// RemoteException is only printed.
				ArrayList<DownloadTask> tasks = (ArrayList<DownloadTask>)downloadService.getActiveTasks();
				contentView.setInitialApps(tasks);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void registerDownloadReceiver(){
		if(downloadReceiver == null){
			downloadReceiver = new MoreRecommendedAppsDownloadReceiver(this);
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("Action_Download");
		registerReceiver(downloadReceiver, filter);
	}
}
