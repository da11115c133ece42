/*
 * Background thread that saves the search box text, trimmed, to search history. The text is read
 * when run executes, not when the thread is created. Failures are only logged.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.base.utils.SearchUtils;

class SearchTextThread extends Thread {
	final AppsManagementSearchView owner;
	
	SearchTextThread(AppsManagementSearchView searchView, String threadName) {
		super(threadName);
		owner = searchView;
	}
	
	public void run() {
		try {
		    SearchUtils.saveSearchHistory(owner.getContext(), owner.searchInput
					.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
