package com.elrilia.nextlauncher;

import com.elrilia.data.ShortcutInfo;

/**
 * Places a shortcut once the preview has added the screen it goes to.
 */
class ShortcutPlaceRunnable implements Runnable {
	final LauncherActivity activity;
	final ShortcutInfo info;
	final int screenIndex;

	ShortcutPlaceRunnable(LauncherActivity activity, ShortcutInfo info, int screenIndex) {
		this.activity = activity;
		this.info = info;
		this.screenIndex = screenIndex;
	}

	@Override
	public void run() {
		activity.workspace.setCurrentScreen(screenIndex);
		activity.addShortcut(info);
	}
}
