/*
 * Drains a MessageDispatcher's queue one message per idle period. queueIdle posts a self-message
 * and returns false, which unregisters it. handleMessage pops the oldest pending message under the
 * list lock, processes it unlocked, then re-registers if more remain.
 */
package com.elrilia.util;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class IdleMessageHandler extends Handler implements MessageQueue.IdleHandler {

	final MessageDispatcher owner;

	IdleMessageHandler(MessageDispatcher dispatcher) {
		super();
		owner = dispatcher;
	}

	@Override
	public boolean queueIdle() {

		sendEmptyMessage(-1000);

		return false;
	}

	@Override
	public void handleMessage(Message message) {

		Message realMsg = null;
		synchronized (owner.pendingMessages) {
			if (owner.pendingMessages.size() == 0) {
				return;
			}

			realMsg = (Message) owner.pendingMessages.removeFirst();
		}

		owner.processMessage(realMsg);
		synchronized (owner.pendingMessages) {

			owner.scheduleIdle();
		}

	}
}
