/*
 * Posted step that invokes the transition callback, but only for the view flagged as the last one.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

class ViewTransitionRunnable implements Runnable {
	final ViewTransitionEndListener listener;

	ViewTransitionRunnable(ViewTransitionEndListener listener) {
		this.listener = listener;
	}

	public void run() {
		if (this.listener.done)
			this.listener.callback.onTransitionEnd();
	}
}
