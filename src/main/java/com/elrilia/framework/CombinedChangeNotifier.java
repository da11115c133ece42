/*
 * Posted by PackageChangeTask to pass wallpaper and theme package changes to the host's callback.
 * Both binds are skipped when no callback is available.
 */
package com.elrilia.framework;

import java.util.ArrayList;

class CombinedChangeNotifier implements Runnable {
	final PackageChangeTask task;
	final boolean hasAdded;
	final ArrayList addedItems;
	final ArrayList updatedItems;
	final boolean hasRemoved;
	final ArrayList removedItems;

	CombinedChangeNotifier(PackageChangeTask task,
			boolean hasAdded,
			ArrayList addedItems, ArrayList updatedItems,
			boolean hasRemoved,
			ArrayList removedItems) {
		this.task = task;
		this.hasAdded = hasAdded;
		this.addedItems = addedItems;
		this.updatedItems = updatedItems;
		this.hasRemoved = hasRemoved;
		this.removedItems = removedItems;
	}

	public void run() {
		if (task.host.mCallbacks != null) {
			ItemDataCallback cbs = task.host.mCallbacks.get();
			if (cbs != null) {
				if (hasAdded) {
					// PackageChangeTask fills this pair with its wallpaper list and its live
					// wallpaper list, and passes its theme list as removedItems.
					cbs.bindItemPairs(addedItems, updatedItems, task.action);
				}

				if (hasRemoved) {
					cbs.bindItemsAtWithFlag(removedItems, task.action, task.action == 4);
				}
			}
		}
	}
}
