package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.appdrawer.animation.ListPositionAnimator;

/**
 * Queued by an animated dock switch: once the new layout is in place, the icons slide from the
 * positions ListPositionAnimator recorded, and the button bar follows the dock mode.
 */
class DockAnimationRunnable implements LayoutListener {
	final Appdrawer drawer;

	DockAnimationRunnable(Appdrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		ListPositionAnimator.getInstance().animateLayout(drawer, drawer.dockMode, drawer.buttonLayout);
	}
}
