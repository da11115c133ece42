/*
 * Last step posted by ScreenLoaderTask after a load: asks the model to validate the launcher
 * callback and calls onRefresh only when a non-null callback comes back.
 */
package com.elrilia.nextlauncher.workspace;

import com.elrilia.framework.ItemDataCallback;

class FinishBindTask implements Runnable {
	final ScreenLoaderTask loader;
	final ItemDataCallback launcher;

	FinishBindTask(ScreenLoaderTask loader, ItemDataCallback launcher) {
		this.loader = loader;
		this.launcher = launcher;
	}

	public void run() {
		ItemDataCallback cb = loader.model.validateCallback(launcher);
		if (cb != null) {
			cb.onRefresh();
		}
	}
}
