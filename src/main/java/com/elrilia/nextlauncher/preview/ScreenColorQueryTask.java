/*
 * Runnable that, when run, binds the color store's screen-to-color map to the callback if
 * validateCallback returns a non-null one.
 */
package com.elrilia.nextlauncher.preview;

import com.elrilia.framework.ItemDataCallback;

class ScreenColorQueryTask implements Runnable {
	final ItemDataCallback callback;
	final ScreenColorStore owner;

	ScreenColorQueryTask(ScreenColorStore owner, ItemDataCallback cb) {
		this.owner = owner;
		this.callback = cb;
	}

	public void run() {
		ItemDataCallback cb = owner.validateCallback(callback);
		if (cb != null) {
			cb.bindItemMap(owner.colors);
		}
	}
}
