/*
 * Waits for the end of the app drawer's fade, which AppSearchView starts after its close
 * animation, and then asks the launcher activity to handle command 1 with false.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;

class ExitAnimationListener extends AnimationListenerAdapter {
	final AppSearchView searchView;

	ExitAnimationListener(AppSearchView v) {
		this.searchView = v;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		final LauncherApplication app = LauncherApplication.getInstance();
		final LauncherHost launcherActivity = app.getLauncherActivity();
		launcherActivity.handleCommand(1, false, (Object[]) null);
	}
}
