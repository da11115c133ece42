// Stand-in for the crash reporter that LauncherApplication.onCreate starts (the maker's own ACRA
// build, not the published ACRA API). Reports went to the maker's server, which can't be had here:
// start() only keeps the application and sends nothing.
package org.acra;

import android.app.Application;

public class CrashReport {

	private Application application;

	public void start(Application app) {
		application = app;
	}
}
