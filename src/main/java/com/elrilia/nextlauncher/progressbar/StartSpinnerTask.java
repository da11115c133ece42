/*
 * Runnable that calls startSpinner on the LoadingView it holds, so that start can be posted or
 * scheduled as a task.
 */
package com.elrilia.nextlauncher.progressbar;

/**
 * Starts the loading view's exit: the spinner turns on its own while the overlay fades in.
 */
class StartSpinnerTask implements Runnable {
	final LoadingView view;

	StartSpinnerTask(LoadingView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.startSpinner();
	}
}
