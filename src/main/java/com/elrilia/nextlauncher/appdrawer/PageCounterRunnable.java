/*
 * Counts the same way as PageCounterEndRunnable, but the target is the task's count: each run
 * increments skippedAnimCount, and the matching run resets it and sends 1100 if gatherListener
 * exists.
 */
package com.elrilia.nextlauncher.appdrawer;

class PageCounterRunnable implements Runnable {
	final PageCounterTask listener;
	
	PageCounterRunnable(PageCounterTask listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.view.skippedAnimCount += 1;
		if (listener.view.skippedAnimCount == listener.count) {
			listener.view.skippedAnimCount = 0;
			if (listener.view.gatherListener != null) {
				listener.view.handler.sendEmptyMessage(1100);
			}
		}
	}
}
