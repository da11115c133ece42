package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued by commitGatherItems: once the reinserted items are laid out, message 1800 finishes the move.
 */
class CommitRunnable implements LayoutListener {
	final AllAppsSlidingView owner;

	CommitRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		owner.handler.sendEmptyMessage(1800);
	}
}
