/*
 * Click listener that only calls the search view's search method; it ignores the clicked view.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
	final AppsManagementSearchView owner;
	
	SearchCloseListener(AppsManagementSearchView searchView) {
		owner = searchView;
	}
	
	@Override
	public void onClick(View view) {
		owner.search();
	}
	
}
