/*
 * Posted when an icon theme package changes. If a launcher activity exists, it refreshes the icon
 * replace view and, when theme mixing is enabled, the theme mix dialog.
 */
package com.elrilia.framework;

import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.iconreplace.IconReplaceView;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;

class IconReplaceRefreshTask implements Runnable {
	final PackageChangeTask task;

	IconReplaceRefreshTask(PackageChangeTask task) {
		this.task = task;
	}

	public void run() {
		LauncherHost launcherActivity = LauncherApplication.getInstance().getLauncherActivity();
		if (launcherActivity != null) {
			IconReplaceView iconReplaceView = launcherActivity.getIconReplaceView();
			if (iconReplaceView != null) {
				iconReplaceView.refreshIfVisible();
			}

			if (ThemeMixController.getInstance().isEnabled()) {
				ThemeMixController.getInstance().refreshDialog();
			}
			// Runs whenever an activity exists, even when theme mixing is disabled, and passes the
			// batch's action.
			ThemeMixController.getInstance().syncPackages(task.action);
		}

	}
}
