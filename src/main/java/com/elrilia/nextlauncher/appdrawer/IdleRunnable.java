/*
 * Layout callback that tells its owner to reset the selection visuals. It keeps only the owner and
 * makes only that one call.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued by setState(0): once idle and laid out, the selection visuals are reset.
 */
class IdleRunnable implements LayoutListener {
	final AllAppsSlidingView owner;

	IdleRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		owner.resetSelectionVisuals();
	}
}
