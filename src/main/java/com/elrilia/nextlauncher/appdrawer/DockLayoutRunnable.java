package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued at the end of switchDockMode: once the grid is laid out with the new dock space, the
 * page indicator is sized to it.
 */
class DockLayoutRunnable implements LayoutListener {
	final Appdrawer drawer;

	DockLayoutRunnable(Appdrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		drawer.updateIndicatorHeight();
	}
}
