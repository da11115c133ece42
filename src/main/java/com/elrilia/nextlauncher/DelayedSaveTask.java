/*
 * Runnable that writes the screen size for the orientation stored in the launcher's screen
 * settings.
 */
package com.elrilia.nextlauncher;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.utils.OrientationUtils;

/**
 * Writes the screen size for the current orientation setting, a moment after writing was allowed
 * again.
 */
class DelayedSaveTask implements Runnable {
	final LauncherActivity activity;

	DelayedSaveTask(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The orientation is read when the task runs, not when it is posted, so a setting changed
		// in between is honoured.
		OrientationUtils.writeScreenSize(true, activity,
				LauncherApplication.getPrefs().getScreenSettings().getOrientation());
	}
}
