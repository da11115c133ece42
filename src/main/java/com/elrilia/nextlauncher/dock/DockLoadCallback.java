package com.elrilia.nextlauncher.dock;

import com.elrilia.framework.ItemDataCallback;

/**
 * Runs on the model's posted queue; it binds only if validateCallback still accepts the callback
 * captured when the load finished.
 */
class DockLoadCallback implements Runnable {
	final DockLoader mLoader;
	final ItemDataCallback mCallBacks;

	DockLoadCallback(DockLoader loader, ItemDataCallback callBacks) {
		mLoader = loader;
		mCallBacks = callBacks;
	}

	public void run() {
		ItemDataCallback callBacks = mLoader.mDockDataManager.validateCallback(mCallBacks);
		if (callBacks != null) {
			callBacks.addItems(mLoader.mDockDataManager.dockItems);
		}
	}
}
