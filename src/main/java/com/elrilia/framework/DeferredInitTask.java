/*
 * Runnable that calls initAnalytics on the LauncherApplication it was given when it runs.
 */
package com.elrilia.framework;

class DeferredInitTask implements Runnable {
	final LauncherApplication app;
	DeferredInitTask(LauncherApplication launcherapplication) {
		app = launcherapplication;
	}

	@Override
	public void run() {
		app.initAnalytics();
	}
}
