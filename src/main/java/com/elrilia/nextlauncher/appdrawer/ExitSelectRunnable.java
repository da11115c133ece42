/*
 * Layout callback that makes its owner leave the gather. It keeps only the owner and does nothing
 * else.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued at the end of a drag outside select mode: leaves the gather once the grid is laid out.
 */
class ExitSelectRunnable implements LayoutListener {
	final AllAppsSlidingView owner;

	ExitSelectRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		owner.exitGather();
	}
}
