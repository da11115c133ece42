/*
 * Calls onAnimationsFinished on the view if gatherListener is set when this runs, and otherwise
 * does nothing.
 */
package com.elrilia.nextlauncher.appdrawer;

class AppsRefreshRunnable implements Runnable {
	final AllAppsSlidingView view;
	
	AppsRefreshRunnable(AllAppsSlidingView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.gatherListener != null) {
			view.onAnimationsFinished();
		}
	}
}
