/*
 * Runnable that kills the current process, first dispatching event 204 through LauncherApplication
 * when built with true.
 */
package com.elrilia.framework;

final class ProcessKillTask implements Runnable {
	final boolean restartRequested;

	ProcessKillTask(boolean flag) {
		restartRequested = flag;
	}

	@Override
	public void run() {
		if (restartRequested) {
			LauncherApplication.dispatchEvent(this, 204, 0,
					new Object[] { null });

		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
