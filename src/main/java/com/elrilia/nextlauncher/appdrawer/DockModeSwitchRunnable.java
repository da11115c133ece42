/*
 * Replays a dock mode switch on the drawer once a layout has finished, using the on and save flags
 * captured when it was queued. The middle argument of the replayed call is always true.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued by switchDockMode while the grid animates: the switch runs after the next layout.
 */
class DockModeSwitchRunnable implements LayoutListener {
	final Appdrawer drawer;
	final boolean on;
	final boolean save;

	DockModeSwitchRunnable(Appdrawer drawer, boolean on, boolean save) {
		this.drawer = drawer;
		this.on = on;
		this.save = save;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		drawer.switchDockMode(on, true, save);
	}
}
