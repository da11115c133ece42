/*
 * Ties an AppsCallback to a MainViewGroup; its behaviour comes entirely from AppsCallback.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsCallback;

class MainViewListener implements AppsCallback {

	final MainViewGroup group;

	MainViewListener(MainViewGroup group) {
		this.group = group;
	}


}
