package com.elrilia.nextlauncher.appdrawer;

/**
 * Marks the view as no longer busy once pendingCount reaches count.
 */
class PageCounterRunnable implements Runnable {
	final PageCounterTask listener;
	
	PageCounterRunnable(PageCounterTask listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.view.pendingCount += 1;
		// The counter is bumped before the check, so a count of 0 or less never matches.
		if (listener.view.pendingCount == listener.count) {
			listener.view.pendingCount = 0;
			if (listener.view.callback != null) {
				listener.view.callback.setBusy(false);
			}
		}
	}
}
