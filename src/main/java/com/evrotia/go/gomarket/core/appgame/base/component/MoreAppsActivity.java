/*
 * onCreate reads the extras and registers a receiver for Action_Download, which onDestroy
 * unregisters. onStart starts and binds the download service, and onStop unbinds it. Once the
 * service is connected, showContent hands the service's active tasks and the type id to the
 * MoreAppsView.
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
import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

import java.util.ArrayList;

/**
 * “更多精品”界面：按分类分页显示应用（MoreAppsView），行上显示下载进度。
 * extras: "typeId" 分类id；"openManagement" 为真时返回后打开应用管理
 */
public class MoreAppsActivity extends Activity {

	private boolean bound = false;

	DownloadService2 downloadService = null;
	MoreAppsView appsView = null;
	boolean openManagement = false;
	private int typeId = -1;

	private BroadcastReceiver downloadReceiver = null;

	private ServiceConnection serviceConnection = new MoreAppsServiceConnection(this);

	private Handler handler = new MoreAppsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// A missing typeId stays -1, and openManagement defaults to false.
			typeId = getIntent().getIntExtra("typeId", -1);
			openManagement = getIntent().getBooleanExtra("openManagement", false);
		}
		downloadReceiver = new MoreAppsDownloadReceiver(this);
		registerReceiver(downloadReceiver, new IntentFilter("Action_Download"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The package is set on the intent so that it resolves only to this app's service.
		Intent intent = new Intent("com.evrotia.go.gomarket.core.appgame.download.DownloadService")
				.setPackage(AppContext.getContext().getPackageName());
		// Starting the service as well as binding it keeps it running after onStop unbinds.
		AppContext.getContext().startService(intent);
		// bound prevents a second bind when onStart runs again without an onStop in between.
		if (!bound) {
			bound = AppContext.getContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bound) {
			AppContext.getContext().unbindService(serviceConnection);
			// Reset so that the next onStart binds again.
			bound = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}

	/**
	 * 服务连上后显示列表；setTypeId 开始加载第一页，所以放在 setHandler 之后
	 */
	final void showContent() {
		// The view is inflated once and reused when the service connects again.
		if (appsView == null) {
			appsView = (MoreAppsView) LayoutInflater.from(this).inflate(LayoutIds2.more_apps, null);
		}
		appsView.setHandler(handler);
		try {
			if (downloadService != null) {
				// Without a service the view starts with no active tasks; a RemoteException is
				// only printed, and the list is still shown.
				appsView.setInitialApps((ArrayList<DownloadTask>) downloadService.getActiveTasks());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		appsView.setTypeId(typeId);
		setContentView(appsView);
	}
}
