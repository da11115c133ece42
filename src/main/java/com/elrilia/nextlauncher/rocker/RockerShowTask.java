/*
 * Runnable posted by RockerHelper that shows the shared container, adds the overlay to it and
 * starts the overlay's entry animation.
 */
package com.elrilia.nextlauncher.rocker;

import android.view.View;

/**
 * 显示任务
 */
final class RockerShowTask implements Runnable {

	final Rocker rocker;

	RockerShowTask(Rocker rocker) {
		this.rocker = rocker;
	}

	@Override
	public void run() {
		// Uses the container that RockerHelper.container holds when this runs, not when the task
		// was posted.
		RockerHelper.container.setVisibility(View.VISIBLE);
		RockerHelper.container.addView(rocker);
		rocker.show();
	}
}
