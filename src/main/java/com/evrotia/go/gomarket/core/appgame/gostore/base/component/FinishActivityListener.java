/*
 * Ends the detail activity by calling finish() on it whenever the bound view is clicked.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
	final AppsThemeDetailActivity activity;

	FinishActivityListener(AppsThemeDetailActivity activity) {
		this.activity =  activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
