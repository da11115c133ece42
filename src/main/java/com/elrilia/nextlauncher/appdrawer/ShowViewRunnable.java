package com.elrilia.nextlauncher.appdrawer;

/**
 * Makes the app list visible again and brings the button row back with it.
 */
class ShowViewRunnable implements Runnable {
	final NewAppdrawer3D drawer;
	
	ShowViewRunnable(NewAppdrawer3D drawer) {
		this.drawer = drawer;
	}

	@Override
	public void run() {
		drawer.allAppsView.setVisibility(0);

		// The button row stays hidden in dock mode.
		if (!drawer.dockMode) {
			drawer.buttonLayout.setVisibility(0);
		}

		drawer.setTouchBlocked(false);
	}
}
