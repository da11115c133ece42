package com.elrilia.nextlauncher.appdrawer;

/**
 * Task that refreshes the sliding view.
 */
class AllAppsRefreshTask implements Runnable {
	final AllAppsViewListener self;

	AllAppsRefreshTask(AllAppsViewListener self) {
		this.self = self;
	}

	@Override
	public void run() {
		// Runs on the sliding view's thread after the layout change that queued it.
		self.slidingView.refreshItems();
	}
}
