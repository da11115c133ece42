/*
 * A deferred single-tap launch: AppSearchView arms it with a position and posts it, and when it
 * runs it launches that item unless a double tap removed it first.
 */
package com.elrilia.nextlauncher.appdrawer.search;

class LongPressRunnable implements Runnable {
	final AppSearchView view;
	private int position;
	private boolean ready;

	LongPressRunnable(AppSearchView view) {
		this.view = view;
		ready = true;
	}

	void arm(int position) {
		this.position = position;
		this.ready = false;
	}

	@Override
	public void run() {
		view.launchItem(position);
		ready = true;
	}
}
