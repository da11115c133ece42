package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued by applyBottomMargin: once the new bottom padding is laid out, the grid is sized again.
 */
class BottomPaddingRunnable implements LayoutListener {
	final AllAppsSlidingView owner;

	BottomPaddingRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		owner.computeGridSize();
	}
}
