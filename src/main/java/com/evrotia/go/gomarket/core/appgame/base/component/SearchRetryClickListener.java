/*
 * Holds the owning search view and forwards every tap, whatever view was clicked, to its
 * loadRecommendApps.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

/**
 * The retry button of the search screen's network-error view: asks for the recommended apps
 * again.
 */
class SearchRetryClickListener implements View.OnClickListener {
	final AppsManagementSearchView owner;

	SearchRetryClickListener(AppsManagementSearchView searchView) {
		owner = searchView;
	}

	@Override
	public void onClick(View view) {
		owner.loadRecommendApps();
	}

}
