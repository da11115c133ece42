/*
 * Runs the container's onUpdateAllClick, the same handler the action button uses in state 0.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final AppsUpdateViewContainer container;

	RetryClickListener(AppsUpdateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		container.onUpdateAllClick();
	}
}
