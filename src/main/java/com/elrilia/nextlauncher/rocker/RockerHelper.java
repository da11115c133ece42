/*
 * Opens the rotate overlay for a view: creates a Rocker bound to the launcher's rocker container
 * and posts a RockerShowTask, which attaches and shows it.
 */
package com.elrilia.nextlauncher.rocker;

import android.content.Context;

import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;

public class RockerHelper {
	
	/**
	 * Read by RockerShowTask when it runs; clear sets it to null.
	 */
	public static RockerContainer container;

	/**
	 * 显示旋转框
	 */
	public static void show(Context context, int[] position, GLView target) {
		// Does nothing when there is no launcher activity.
		LauncherHost launcherActivity = LauncherApplication.getInstance()
				.getLauncherActivity();
		if (launcherActivity != null) {
			container = launcherActivity.getRockerContainer();

			Rocker rocker = new Rocker(context, target, position, container);
			// Posting adds the overlay on a later pass of the container's message loop.
			container.post(new RockerShowTask(rocker));
		}
	}

	public static void clear() {
		container = null;
	}
}
