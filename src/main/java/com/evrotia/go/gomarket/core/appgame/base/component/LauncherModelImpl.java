/*
 * Background thread that saves one keyword, trimmed, to search history. It uses the context of the
 * search view reached through the DockSlot. Failures are only logged.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.base.utils.SearchUtils;

class LauncherModelImpl extends Thread {
	final DockSlot owner;
	private final String keyword;
	
	LauncherModelImpl(DockSlot dockSlot, String threadName, String searchKeyword) {
		super(threadName);
		owner = dockSlot;
		keyword = searchKeyword;
	}
	
	public void run() {
		try {
		    SearchUtils.saveSearchHistory(owner.owner.getContext(), keyword.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
