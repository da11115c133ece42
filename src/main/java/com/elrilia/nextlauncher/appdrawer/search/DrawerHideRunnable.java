/*
 * Posted by AppSearchView after its close animation ends; dispatches event 3035 with argument 0
 * through LauncherApplication.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import com.elrilia.framework.LauncherApplication;

class DrawerHideRunnable implements Runnable {
	final AppSearchView searchView;

	DrawerHideRunnable(AppSearchView v) {
		this.searchView = v;
	}

	@Override
	public void run() {
		LauncherApplication.dispatchEventWithArgs(0, this, 3035, 0,
				(Object[]) null);
	}
}
