/*
 * Refreshes the batch-download button whenever the adapter signals completion, such as after a
 * selection change.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

class AppKitsRefreshListener implements CompletionListener {
	
	final AppKitsActivity activity;
	
	AppKitsRefreshListener(AppKitsActivity appKitsActivity) {
		activity = appKitsActivity;
	}
	
	@Override
	public void onComplete() {
		activity.updateBatchButton();
	}
}
