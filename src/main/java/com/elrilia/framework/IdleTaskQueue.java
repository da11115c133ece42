/*
 * Runs queued tasks one after another on the looper of the thread that built the queue; each
 * idle-wrapped task waits until that looper has nothing else to do.
 */
package com.elrilia.framework;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class IdleTaskQueue {
	LinkedList pendingTasks;
	private MessageQueue  messageQueue;
	private IdleTaskHandler idleHandler;
	
	public IdleTaskQueue() {
		pendingTasks= new LinkedList();
		 messageQueue = Looper.myQueue();
		 idleHandler=new IdleTaskHandler(this);
	}

	public void enqueue(Runnable task) {
		synchronized (pendingTasks) {
			pendingTasks.add(task);
			// Only the first task schedules; later tasks are chained by the handler after each
			// run.
			if (pendingTasks.size() == 1) {
				scheduleNext();
			}
		}
	}

	public void enqueueIdle(Runnable task) {
		enqueue(new IdleRunnable(this,task));
	}

	

	
	void scheduleNext() {
		if (pendingTasks.size() > 0) {
			if ((Runnable) pendingTasks.getFirst() instanceof IdleRunnable)
				messageQueue.addIdleHandler(idleHandler);
			else
				idleHandler.sendEmptyMessage(1);
		}
	}
}
