/*
 * Posted by PackageChangeTask with the removed apps. flag is false only for action 5, and both
 * reach bindItemsWithFlag when a callback is available.
 */
package com.elrilia.framework;

import java.util.ArrayList;

class ShortcutListNotifier implements Runnable {
	final PackageChangeTask task;
	final ArrayList items;
	final boolean flag;

	ShortcutListNotifier(PackageChangeTask task, ArrayList items, boolean flag) {
		this.task = task;
		this.items = items;
		this.flag = flag;
	}

	public void run() {
		if (task.host.mCallbacks != null) {
			ItemDataCallback cbs = task.host.mCallbacks.get();
			if (cbs != null) {
				cbs.bindItemsWithFlag(items, flag);
			}
		}
	}
}
