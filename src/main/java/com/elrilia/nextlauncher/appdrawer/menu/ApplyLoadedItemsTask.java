/*
 * Applies a finished background load to the drawer. It installs the window keys and the sorted
 * list before calling refreshAndSort(true), so the refresh sees both, and it clears the
 * sort-loading flag last.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import java.util.ArrayList;
import java.util.List;

class ApplyLoadedItemsTask implements Runnable {

	final AppItemLoaderThread m;
	
	final ArrayList pageNames;
	
	final ArrayList items;

	ApplyLoadedItemsTask(AppItemLoaderThread th, ArrayList pn, ArrayList sortItems) {
		m = th;
		pageNames = pn;
		items = sortItems;
	}

	@Override
	public void run() {
		m.m.appdrawer.setAsyncLoadKeys(pageNames);
		m.m.appdrawer.setItemList((List) items);
		m.m.appdrawer.refreshAndSort(true);
		m.m.appdrawer.setSortLoading(false);
	}
}
