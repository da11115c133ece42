/*
 * When run, checks that the application and its launcher activity both exist, switches the
 * launcher to an opaque surface and then starts the given service from the layout's context.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.Intent;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;

class StartServiceRunnable implements Runnable {
	final Intent intent;
    final ShowGoWallpaperLayout layout;

    StartServiceRunnable(ShowGoWallpaperLayout layout, Intent intent) {
        this.layout = layout;
		this.intent = intent;
	}

	@Override
    public void run() {
		LauncherApplication launcherapplication = LauncherApplication
				.getInstance();
		if (launcherapplication != null) {
			LauncherActivity launcheractivity = (LauncherActivity) launcherapplication
					.getLauncherActivity();
			if (launcheractivity != null) {
                // The surface switch happens before the service starts; if either object is null,
                // neither step happens.
                launcheractivity.switchToOpaqueSurface();
                layout.getContext().startService(intent);
			}
		}
	}
}
