/*
 * Retry action on the empty-state tip: it restarts the recommend request with progress shown and
 * hides the tip.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	
	final AppKitsHandler handler;
	
	RefreshClickListener(AppKitsHandler appKitsHandler) {
		handler = appKitsHandler;
	}
	
	@Override
	public void onClick(View arg0) {
		handler.activity.requestRecommendData();
		handler.activity.stateView.hideContainer();
	}
	
}
