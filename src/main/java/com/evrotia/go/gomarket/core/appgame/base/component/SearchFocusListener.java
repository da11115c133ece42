/*
 * Focus listener for the search box. Gaining focus calls search; losing focus empties the history
 * adapter and hides the history list.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
	final AppsManagementSearchView owner;
	
	SearchFocusListener(AppsManagementSearchView searchView) {
		owner = searchView;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			owner.search();
		} else {
			owner.historyAdapter.setItems(null);
			owner.historyList.setVisibility(View.GONE);
		}
	}
	
}
