/*
 * Runnable posted by the JSON callback. It hides the loading layout, shows the recommend list, and
 * hands the parsed hot-app items to its adapter.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import java.util.List;

class SearchJsonRunnable implements Runnable {
	final SearchJsonCallback owner;
	
	private final List items;
	
	SearchJsonRunnable(SearchJsonCallback searchJsonCallback, List list) {
		owner = searchJsonCallback;
		items = list;
	}
	
	@Override
	public void run() {
		owner.owner.loadingLayout.setVisibility(View.GONE);
		owner.owner.recommendList.setVisibility(View.VISIBLE);
		owner.owner.recommendAdapter.setItems(items);
	}
	
}
