/*
 * Handler that counts down UnionService's running downloads.
 */
package com.elrilia.nextlauncher;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler of UnionService: message 1 reports that a download ended.
 */
class DockSlot extends Handler {

	static final int MSG_DOWNLOAD_ENDED = 1;

	final UnionService service;

	DockSlot(UnionService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// The count is never taken below zero, so an extra end message is ignored.
		if (msg.what == MSG_DOWNLOAD_ENDED && service.downloadCount > 0) {
			service.downloadCount--;
		}
	}
}
