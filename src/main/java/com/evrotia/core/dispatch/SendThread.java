/*
 * Worker that blocks on its queue's monitor until an entry arrives, polls it under the lock, then
 * dispatches it outside the lock so producers are not held up. Producers must add entries and call
 * notify while holding the queue's monitor to wake it.
 */
package com.evrotia.core.dispatch;

/**
 * 发送线程<br>
 * <br>
 * 类名: SendThread<br>
 * 功能简述: 发送线程<br>
 */
class SendThread extends Thread {

	// 忙
	private volatile boolean busy = false;

	// 等待
	private volatile boolean waiting = false;

	// 队列
	private PriorityMessageQueue queue = new PriorityMessageQueue();

	public SendThread() {
		super();
	}

	@Override
	public void run() {
		QueuedMessage m = null;

		while (true) {
			if (!busy) {
				synchronized (queue) {
					while (queue.isEmpty()) {
						try {
							waiting = true;
							queue.wait();
						} catch (InterruptedException ex) {
							return; // dispose interrupts the thread to stop it
						}
					}
					m = queue.pollMessage();
				}
				busy = true;
				MessageDispatcher.dispatch(m);
				busy = false;
			}
		}
	}
}
