/*
 * Runs on a background worker and only posts work to the view. The posted step tells the gather
 * listener, when one is set, that the state changed with true, and then turns animations back on.
 */
package com.elrilia.nextlauncher.appdrawer;

/**
 * Run by TaskRunner after an external drop: on the view's thread, the grid is refreshed and
 * animations are turned back on.
 */
class PendingFinishRunnable implements Runnable {
	final AllAppsSlidingView owner;

	PendingFinishRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.post(new Runnable() {
			@Override
			public void run() {
				if (owner.gatherListener != null) {
					owner.gatherListener.onStateChanged(true);
				}
				owner.animateEnabled = true;
			}
		});
	}
}
