/*
 * Ignores the intent's content and calls onPackageChanged on its migration view with no package
 * name and the code 1002. Which broadcasts arrive depends on how it is registered.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.appmigration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When apps on external storage become available the lists are loaded again.
 */
class ExternalAppsReceiver extends BroadcastReceiver {
	final AppMigrationManagerView view;

	ExternalAppsReceiver(AppMigrationManagerView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		view.onPackageChanged(null, 1002);
	}
}
