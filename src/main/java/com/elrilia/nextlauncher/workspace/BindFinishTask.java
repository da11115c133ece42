/*
 * Posted first by ScreenModel.loadWorkspace, this task asks the model to validate its stored
 * callback and, when a non-null callback comes back, tells it that loading has finished.
 */
package com.elrilia.nextlauncher.workspace;

import com.elrilia.framework.ItemDataCallback;

class BindFinishTask implements Runnable {
	final ScreenModel model;
	final ItemDataCallback launcher;

	BindFinishTask(ScreenModel model, ItemDataCallback launcher) {
		this.model = model;
		this.launcher = launcher;
	}

	@Override
	public void run() {
		final ItemDataCallback loadFinishedlauncher = model
				.validateCallback(launcher);
		if (loadFinishedlauncher == null) {
			return;
		}
		loadFinishedlauncher.onLoadFinished();
	}
}
