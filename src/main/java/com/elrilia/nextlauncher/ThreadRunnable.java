package com.elrilia.nextlauncher;

import com.elrilia.util.WallpaperUtils;

/**
 * Run on a worker thread when the launcher resumes before it is ready: asks for the wallpaper
 * size the screens need.
 */
class ThreadRunnable implements Runnable {
	final LauncherActivity activity;

	ThreadRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WallpaperUtils.suggestWallpaperSize(activity);
	}
}
