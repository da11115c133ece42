/*
 * Recycles the bitmaps of the listener's loading view icon, overlay and spinner, then calls
 * LauncherApplication.dispatchEventWithArgs with 210 and a single null argument.
 */
package com.elrilia.nextlauncher.progressbar;

import com.elrilia.framework.LauncherApplication;

class RecycleImagesTask implements Runnable {
	final ExitAnimationListener listener;
	
	RecycleImagesTask(ExitAnimationListener listener) {
		this.listener = listener;
	}

	public void run() {
		LoadingView v = listener.view;
		v.recycleBitmap(v.icon);
		v.recycleBitmap(v.overlay);
		v.recycleBitmap(v.spinner);
		LauncherApplication.dispatchEventWithArgs(0, this, 210, 0, new Object[] { null });
	}
}
