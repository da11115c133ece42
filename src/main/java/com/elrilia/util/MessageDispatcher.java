/*
 * Queues messages and passes them, one per idle period, to the subclass's processMessage on the
 * thread that built it, whose MessageQueue it keeps; that thread needs a Looper.
 */
package com.elrilia.util;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

public abstract class MessageDispatcher {

	private MessageQueue messageQueue;

	private IdleMessageHandler idleHandler;

	final LinkedList pendingMessages = new LinkedList();

	public MessageDispatcher() {
		messageQueue = Looper.myQueue();
		idleHandler = new IdleMessageHandler(this);

	}

	public abstract void processMessage(Message message);

	public void clearMessages() {

		// Both the idle hook and the list are dropped; a self-message already posted finds the
		// list empty and returns.
		messageQueue.removeIdleHandler(idleHandler);

		synchronized (pendingMessages) {
			pendingMessages.clear();
		}

	}

	void scheduleIdle() {
		if (pendingMessages.size() > 0) {
			messageQueue.addIdleHandler(idleHandler);
		}

	}

	public void sendMessage(int msgType) {
		Message message = new Message();
		message.what = msgType;
		enqueue(message);
	}

	public void sendMessageWithObject(int msgType, Object obj) {
		Message message = new Message();
		message.what = msgType;
		message.obj = obj;
		enqueue(message);
	}

	public void enqueue(Message message) {
		synchronized (pendingMessages) {
			if (message != null) {
				pendingMessages.add(message);
			}

			// Only the first message into an empty list registers the idle hook;
			// IdleMessageHandler re-registers after each message while more remain.
			if (pendingMessages.size() == 1) {

				scheduleIdle();
			}

		}

	}

}
