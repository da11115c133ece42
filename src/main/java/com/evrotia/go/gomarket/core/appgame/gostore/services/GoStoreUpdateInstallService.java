/*
 * Started service that handles one package event per start. For an added or replaced package with
 * a name, it tells AppsManager the package was installed; other actions or a missing name are
 * ignored.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppsManager;

/**
 * 应用安装或替换后：把该包从可更新列表中去掉，并删除已安装的更新包。extras：packageName、packageAction
 */
public class GoStoreUpdateInstallService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String packageName = intent.getStringExtra("packageName");
			String action = intent.getStringExtra("packageAction");
			if (packageName != null && (Intent.ACTION_PACKAGE_ADDED.equals(action)
					|| Intent.ACTION_PACKAGE_REPLACED.equals(action))) {
				AppsManager.getInstance(this).onPackageInstalled(packageName);
			}
		}
		// stopSelf(startId) stops only if no newer start has arrived; START_NOT_STICKY means the
		// system does not restart it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
}
