/*
 * Sends each RESULT_ACTION result to the view's handler2 as message 222, so it is applied on that
 * handler's thread. The second argument and all other actions are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

class MoreRecommendedAppsResultListener implements LoadListener {

	final MoreRecommendedAppsView view;

	MoreRecommendedAppsResultListener(MoreRecommendedAppsView view) {
		this.view = view;
	}

	@Override
	public void onResult(int what, int notUsed, Object result) {
		if (what == RecommendedAppsLoader.RESULT_ACTION) {
			view.handler2.obtainMessage(222, result).sendToTarget();
		}
	}

}
