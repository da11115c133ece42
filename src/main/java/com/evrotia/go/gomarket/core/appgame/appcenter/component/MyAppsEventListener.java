/*
 * Passes a ready app-list result to the container's showApps. A null result is dropped, so the
 * container keeps what it last showed.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppListResult;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.ResultListener;

/**
 * result listener for the "my apps" list
 * 
 * 
 */
class MyAppsEventListener implements ResultListener {

	final MyAppsContainer container;

	MyAppsEventListener(MyAppsContainer container) {
		this.container = container;
	}

	@Override
	public void onResultReady(AppListResult result) {
		if (result != null) {
			container.showApps(result);
		}
	}
}
