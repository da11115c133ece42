/*
 * Posted runnable that makes the icon replace view visible.
 */
package com.elrilia.nextlauncher;

import android.view.View;

/**
 * Shows the icon replace view once the screens have faded out.
 */
class IconReplaceShowRunnable implements Runnable {
	final LauncherActivity activity;

	IconReplaceShowRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Does nothing when the activity has no icon replace view.
		if (activity.iconReplaceView != null) {
			activity.iconReplaceView.setVisibility(View.VISIBLE);
		}
	}
}
