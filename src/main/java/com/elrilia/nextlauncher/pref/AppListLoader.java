/*
 * Background thread that loads the app list into AppList under its lock and sorts it. It then
 * posts message 1000 to the activity's handler, the same code that onDestroy removes.
 */
package com.elrilia.nextlauncher.pref;

import android.os.Message;

import com.elrilia.framework.LauncherApplication;

import java.util.ArrayList;

class AppListLoader extends Thread {

	final AppList appList;

	AppListLoader(final AppList appList) {
		super();
		this.appList = appList;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		synchronized (appList.lock) {
			appList.apps =
					(ArrayList) LauncherApplication.getAppModel().getAppWidgets();
			appList.sortApps();
		}
		Message message = new Message();
		message.what = 1000;
		appList.handler.sendMessage(message);
	}
}
