/*
 * A Handler on a HandlerThreadWorker's looper that passes each message to the owner's
 * dispatchMessage only while enabled is false.
 */
package com.elrilia.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerHandler extends Handler {
	final HandlerThreadWorker owner;
	boolean enabled = false;

	public WorkerHandler(HandlerThreadWorker owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(!enabled) {
			owner.dispatchMessage(msg);
		}
	}
}
