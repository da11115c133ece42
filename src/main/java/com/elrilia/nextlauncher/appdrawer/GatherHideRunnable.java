/*
 * Layout callback that hides the gather view captured at construction, not whatever gather view
 * the owner holds later. It does nothing when that view was null.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;

/**
 * Queued by restoreGather: once the rebuilt icons are laid out, the gather view is hidden.
 */
class GatherHideRunnable implements LayoutListener {
	final AllAppsSlidingView owner;
	final MultiGatherView gatherView;

	GatherHideRunnable(AllAppsSlidingView owner, MultiGatherView gatherView) {
		this.owner = owner;
		this.gatherView = gatherView;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		if (gatherView != null) {
			gatherView.setVisibility(GLView.INVISIBLE);
		}
	}
}
