/*
 * Counts ended page animations in the view's skippedAnimCount, which PageCounterRunnable also
 * uses; on the pageIndex-th call, e.g. the third when pageIndex is 3, it resets the counter and
 * sends 1100 if gatherListener is set.
 */
package com.elrilia.nextlauncher.appdrawer;

class PageCounterEndRunnable implements Runnable {
	final PageCounterListener listener;
	
	PageCounterEndRunnable(PageCounterListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.view.skippedAnimCount += 1;
		if (listener.view.skippedAnimCount == listener.pageIndex) {
			listener.view.skippedAnimCount = 0;
			if (listener.view.gatherListener != null) {
				listener.view.handler.sendEmptyMessage(1100);
			}
		}
	}
}
