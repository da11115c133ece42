/*
 * Runs the view's onLayoutSettled, deferred through the post in ViewAttachListener.
 */
package com.elrilia.nextlauncher.appdrawer;

class ViewAttachRunnable implements Runnable {
	final ViewAttachListener listener;
	
	ViewAttachRunnable(ViewAttachListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.view.onLayoutSettled();
	}
}
