package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Posts a refresh of the sliding view when notified.
 */
class AllAppsViewListener implements LayoutListener {
	final AllAppsSlidingView slidingView;

	AllAppsViewListener(AllAppsSlidingView slidingView) {
		this.slidingView = slidingView;
	}

	@Override
	public void onLayoutChanged(GLView v) {
		// Posted, not run at once, so the refresh happens after the current layout pass.
		slidingView.post(new AllAppsRefreshTask(this));
	}
}
