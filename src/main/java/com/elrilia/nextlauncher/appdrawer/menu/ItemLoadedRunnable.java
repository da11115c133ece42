/*
 * Carries an ItemLoaderThread result to the drawer through post: keys first, then the item list,
 * then onStateChanged(true) and animateItemsChange with those keys, in that order.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import java.util.ArrayList;
import java.util.List;

class ItemLoadedRunnable implements Runnable {
	final ItemLoaderThread loader;
	final ArrayList names;
	final ArrayList items;

	ItemLoadedRunnable(ItemLoaderThread loader, ArrayList names, ArrayList items) {
		this.loader = loader;
		this.names = names;
		this.items = items;
	}

	public void run() {
		loader.menu.appdrawer.setAsyncLoadKeys(names);				
		loader.menu.appdrawer.setItemList((List) items);				
		loader.menu.appdrawer.onStateChanged(true);
		loader.menu.appdrawer.animateItemsChange(names);
	}
}
