/*
 * Runnable that hands the service's application context to the usage-log upload; the 8-hour limit
 * is kept there, not here.
 */
package com.elrilia.nextlauncher;

import com.elrilia.nextlauncher.update.UsageLogUploader;

/**
 * Work of the refresh alarm off the main thread: the usage-log upload (at most every 8 hours).
 */
class LoadAndStatRunnable implements Runnable {

	final UnionService service;

	LoadAndStatRunnable(UnionService service) {
		this.service = service;
	}

	@Override
	public void run() {
		UsageLogUploader.uploadUsageLog(service.getApplicationContext());
	}
}
