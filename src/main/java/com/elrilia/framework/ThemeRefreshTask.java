/*
 * Applies the theme action, reading task.action when run rather than when constructed.
 */
package com.elrilia.framework;

class ThemeRefreshTask implements Runnable {
	final PackageChangeTask task;

	ThemeRefreshTask(PackageChangeTask task) {
		this.task = task;
	}

	public void run() {
		ThemeManager themeMgr = ThemeManager.getInstance();
		themeMgr.applyThemeAction(task.action);
	}
}
