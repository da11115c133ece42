/*
 * Posted runnable whose only job is CellLayout.loadDrawables, with the activity as context.
 */
package com.elrilia.nextlauncher;

import com.elrilia.nextlauncher.workspace.CellLayout;

/**
 * Runs first on the GL thread: loads the drawables the screens draw with.
 */
class GlInitRunnable implements Runnable {
	final LauncherActivity activity;

	GlInitRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CellLayout.loadDrawables(activity);
	}
}
