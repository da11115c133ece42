/*
 * Data callback that wraps each non-null result in a SearchKeyRunnable and posts it to the search
 * view, so the result is applied on the UI thread.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.base.callback.DataCallback;

class SearchKeyCallback implements DataCallback {
	final AppsManagementSearchView owner;

	SearchKeyCallback(AppsManagementSearchView searchView) {
		owner = searchView;
	}

	@Override
	public void onResult(final Object result) {
		if (result != null) {
			owner.post(new SearchKeyRunnable(this, result));
		}
	}

}
