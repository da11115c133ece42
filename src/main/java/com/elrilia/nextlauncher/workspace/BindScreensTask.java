/*
 * Runnable, posted by ScreenLoaderTask through the model's postTask, that hands a screen list to
 * the launcher callback and does nothing when validateCallback returns null.
 */
package com.elrilia.nextlauncher.workspace;

import com.elrilia.framework.ItemDataCallback;

import java.util.ArrayList;

class BindScreensTask implements Runnable {
	final ScreenLoaderTask loader;
	final ItemDataCallback launcher;
	final ArrayList screens;

	BindScreensTask(ScreenLoaderTask loader, ItemDataCallback launcher,
			ArrayList screens) {
		this.loader = loader;
		this.launcher = launcher;
		this.screens = screens;
	}

	public void run() {
		ItemDataCallback cb = loader.model.validateCallback(launcher);
		if (cb != null) {
			cb.bindItems(screens);
		}
	}
}
