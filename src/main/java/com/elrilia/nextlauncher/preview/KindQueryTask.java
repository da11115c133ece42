/*
 * Runnable that, when run, hands the owning store's current kind to the callback, but only if the
 * store's validateCallback returns a non-null one.
 */
package com.elrilia.nextlauncher.preview;

import com.elrilia.framework.ItemDataCallback;

class KindQueryTask implements Runnable {
	final ItemDataCallback callback;
	final PreviewKindStore owner;

	KindQueryTask(PreviewKindStore owner, ItemDataCallback cb) {
		this.owner = owner;
		this.callback = cb;
	}

	public void run() {
		ItemDataCallback cb = owner.validateCallback(callback);
		if (cb != null) {
			cb.onIntUpdate(owner.kind);
		}
	}
}
