/*
 * Forwards RESULT_ACTION results to the view's callback as message 222 carrying the result. The
 * second argument is dropped and other actions are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

class MoreAppsResultListener implements LoadListener {
	final MoreAppsView view;

	MoreAppsResultListener(MoreAppsView view) {
		this.view = view;
	}

	public void onResult(int what, int notUsed, Object result) {
		if (what == AppListLoader.RESULT_ACTION) {
			view.callback.postMessageWithArgs(222, -1, -1, result);
		}
	}
}
