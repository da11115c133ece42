/*
 * Posted by PackageChangeTask to pass the widget package names it changed to bindItemsAt, with the
 * batch's action, when a callback is available.
 */
package com.elrilia.framework;

import java.util.ArrayList;

class ItemsNotifier implements Runnable {
	final PackageChangeTask task;
	final ArrayList items;

	ItemsNotifier(PackageChangeTask task, ArrayList items) {
		this.task = task;
		this.items = items;
	}

	public void run() {
		if (task.host.mCallbacks != null) {
			ItemDataCallback cbs = task.host.mCallbacks.get();
			if (cbs != null) {
				cbs.bindItemsAt(items, task.action);
			}
		}
	}
}
