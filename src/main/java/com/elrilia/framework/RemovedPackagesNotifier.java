package com.elrilia.framework;

import java.util.ArrayList;

/**
 * Passes the changed apps to updateItems on the callback, skipped if the target is gone.
 */
class RemovedPackagesNotifier implements Runnable {
	final PackageChangeTask task;
	final ArrayList items;

	RemovedPackagesNotifier(PackageChangeTask task, ArrayList items) {
		this.task = task;
		this.items = items;
	}

	public void run() {
		if (task.host.mCallbacks != null) {
			ItemDataCallback cbs = task.host.mCallbacks.get();
			if (cbs != null) {
				cbs.updateItems(items);
			}
		}
	}
}
