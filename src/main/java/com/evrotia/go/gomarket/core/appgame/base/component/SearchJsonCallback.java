/*
 * Request callback that parses a JSON result into a list of hot apps. If the list is non-empty, it
 * posts a runnable through the view's post so the list is shown on the UI thread. Non-JSON results
 * and null or empty lists are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import java.util.List;

import org.json.JSONObject;

import com.evrotia.go.gomarket.core.appgame.base.utils.RequestCallback;
import com.evrotia.go.gomarket.core.appgame.base.utils.SearchUtils;

class SearchJsonCallback implements RequestCallback {
	final AppsManagementSearchView owner;
	
	SearchJsonCallback(AppsManagementSearchView searchView) {
		owner = searchView;
	}
	
	@Override
	public void onResult(final Object result) {
		if (result instanceof JSONObject) {
			List contentItemList = SearchUtils
					.parseHotApps((JSONObject) result);
			if (contentItemList != null && contentItemList.size() > 0) {
				final List items = contentItemList;
				owner.post(new SearchJsonRunnable(this, items));
			}
		}
	}
}
