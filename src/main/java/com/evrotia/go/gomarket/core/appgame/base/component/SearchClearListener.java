/*
 * Click listener that clears the saved search history and then calls the view's search method.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.utils.SearchUtils;

class SearchClearListener implements View.OnClickListener {
	final AppsManagementSearchView owner;
	
	SearchClearListener(AppsManagementSearchView searchView) {
		owner = searchView;
	}
	
	@Override
	public void onClick(View view) {
	    SearchUtils.clearSearchHistory();
		// The history is cleared first, so this search call sees it already empty.
		owner.search();
	}
	
}
