/*
 * Posted by PackageChangeTask to hand newly added app entries to the host's callback through
 * bindItemsTriFlags. It does nothing when the host has no callback holder or the holder yields
 * null.
 */
package com.elrilia.framework;

import java.util.ArrayList;

class AddedPackagesNotifier implements Runnable {
	final PackageChangeTask task;
	final ArrayList items;
	final boolean clearExisting;
	final boolean startup;

	AddedPackagesNotifier(PackageChangeTask task, ArrayList items, boolean clearExisting, boolean start) {
		this.task = task;
		this.items = items;
		this.clearExisting = clearExisting;
		this.startup = start;
	}

	public void run() {
		if (task.host.mCallbacks != null) {
			ItemDataCallback cbs = task.host.mCallbacks.get();
			if (cbs != null) {
				cbs.bindItemsTriFlags(items, true, clearExisting, startup);
			}
		}
	}
}
