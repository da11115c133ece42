/*
 * Listens for a stop action and for connectivity changes on behalf of a DownloadService. A stop
 * broadcast shuts the service down. A connectivity broadcast whose network info reports CONNECTED
 * hands that network's type to the service's removeTasksByState.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测
 */
class ConnectivityReceiver extends BroadcastReceiver {

	ConnectivityReceiver(DownloadService downloadService) {
		service = downloadService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 关闭服务
		if (action.equals("com.evrotia.downloadservice.stop")) {
			service.shutdown();
		}
		// 连接状态改变
		else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Broadcasts that carry no network info, and any state other than CONNECTED, are
			// ignored.
			if (networkInfo != null) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					int type = networkInfo.getType();
					service.removeTasksByState(type);
				}
			}
		}
	}

	final DownloadService service;
}
