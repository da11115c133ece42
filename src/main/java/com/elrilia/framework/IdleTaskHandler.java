/*
 * Runs the queue's first task, from either a message or an idle callback, then asks the queue to
 * schedule the next one.
 */
package com.elrilia.framework;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class IdleTaskHandler extends Handler implements MessageQueue.IdleHandler {
	
	final IdleTaskQueue owner;

	IdleTaskHandler(IdleTaskQueue owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Runnable run;
		synchronized (owner.pendingTasks) {
			if (owner.pendingTasks.size() == 0) {
				return;
			}
			run = (Runnable) owner.pendingTasks.removeFirst();
		}
		run.run();
		synchronized (owner.pendingTasks) {
			owner.scheduleNext();
		}
	}

	@Override
	public boolean queueIdle() {
		handleMessage(null);
		// Returning false drops this idle handler; scheduleNext adds it again when the next head
		// is also idle.
		return false;
	}
}
