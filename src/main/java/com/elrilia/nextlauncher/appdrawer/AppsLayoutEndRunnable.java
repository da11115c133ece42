/*
 * Calls onAnimationsFinished only if gatherListener is still set when the posted runnable runs,
 * not when the animation ended.
 */
package com.elrilia.nextlauncher.appdrawer;

class AppsLayoutEndRunnable implements Runnable {
	final AppsLayoutEndListener listener;
	
	AppsLayoutEndRunnable(AppsLayoutEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.view.gatherListener != null) {
			listener.view.onAnimationsFinished();
		}
	}
}
