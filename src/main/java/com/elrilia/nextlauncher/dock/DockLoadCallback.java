package com.elrilia.nextlauncher.dock;

import com.elrilia.framework.ItemDataCallback;

/**
 * Runs on the model's posted queue; it binds only if checkCallbacks still accepts the callback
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
		ItemDataCallback callBacks = mLoader.mDockDataManager.checkCallbacks(mCallBacks);
		if (callBacks != null) {
			callBacks.bindDockItems(mLoader.mDockDataManager.mDockItems);
		}
	}
}
