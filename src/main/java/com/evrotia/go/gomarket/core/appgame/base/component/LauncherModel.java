/*
 * Data callback for a search request. It casts the result to a list of apps, refreshes the search
 * text from the pager's search id, and starts a thread that reports the shown apps. It then sends
 * the list to the view's handler as message 2, or as message 3 when the list is null.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.callback.DataCallback;

import java.util.ArrayList;

class LauncherModel implements DataCallback {
	final AppsManagementSearchView owner;
	
	LauncherModel(AppsManagementSearchView searchView) {
		owner = searchView;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		ArrayList<BoutiqueApp> listData = null;
		// A result that is not an ArrayList fails the cast and is logged. listData then stays
		// null, so the handler gets message 3 and the reporting thread does nothing.
		try {
			listData = (ArrayList<BoutiqueApp>) result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.setSearchText(String.valueOf(owner.pager.searchId));
		SearchSaveThread searchSaveThread = new SearchSaveThread(this, "SearchSaveIssue", listData);
		searchSaveThread.start();

		Message msg = new Message();
		if (listData != null) {
			msg.what = 2;
		} else {
			msg.what = 3;
		}
		msg.obj = listData;
		owner.handler.sendMessage(msg);
	}
	
}
