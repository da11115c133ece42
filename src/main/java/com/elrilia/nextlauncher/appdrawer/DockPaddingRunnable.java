/*
 * Recomputes the owner's grid size after a layout pass, so that the size takes the newly laid out
 * dock margin into account.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued by applyDockPadding: once the dock margin is laid out, the grid is sized again.
 */
class DockPaddingRunnable implements LayoutListener {
	final AllAppsSlidingView owner;

	DockPaddingRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		owner.computeGridSize();
	}
}
