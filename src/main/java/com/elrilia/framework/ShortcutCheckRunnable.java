package com.elrilia.framework;

import android.net.Uri;

import java.util.List;

class ShortcutCheckRunnable implements Runnable {

	final LauncherModel2 model;
	final Uri uri;
	final List items;

	ShortcutCheckRunnable(LauncherModel2 model, Uri uri, List list) {
		this.model = model;
		this.uri = uri;
		items = list;
	}

	@Override
	public void run() {
		boolean changed = com.elrilia.util.IntentCursorHelper.insertItems(model.mResolver, uri, items);
		// The reference comparison matches only the shared AppDrawerUri instance, not an equal Uri
		// built elsewhere.
		if (!changed && uri == com.elrilia.data.uri.AppDrawerUri.uri) {
			model.postTask(new NotifyRunnable(this));
		}
	}
}
