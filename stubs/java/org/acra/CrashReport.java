/*
 * Stand-in for the crash reporter the launcher starts from LauncherApplication.onCreate (an ACRA
 * build of the maker's own, not the published ACRA API). It sends nothing: start() only keeps the
 * application so that uncaught exceptions are logged before the previous handler runs.
 */
package org.acra;

import android.app.Application;
import android.util.Log;

public class CrashReport {

	private Application application;

	public void start(Application app) {
		application = app;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				Log.e("CrashReport", "uncaught exception in " + application.getPackageName(), e);
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
	}
}
