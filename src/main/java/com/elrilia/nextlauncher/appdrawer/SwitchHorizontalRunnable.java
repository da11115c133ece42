/*
 * Layout callback that reloads the owner's layout. Its body is the same as the vertical switch
 * callback; only the point where it is queued differs.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued when the drawer switches to horizontal scrolling: the indicator follows the new page layout.
 */
class SwitchHorizontalRunnable implements LayoutListener {
	final AllAppsSlidingView owner;

	SwitchHorizontalRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		owner.reloadLayout();
	}
}
