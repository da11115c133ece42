/*
 * Drives MessageHandler's pending list on the looper thread. In each idle period, queueIdle posts
 * one trigger message and returns false, so it runs only once per registration. handleMessage then
 * removes and handles a single pending message outside the lock, and schedules another idle pass
 * while messages remain.
 */
package com.evrotia.go.gomarket.core.utils;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class MessageDispatcher extends Handler implements MessageQueue.IdleHandler {
    final MessageHandler owner;

    MessageDispatcher(MessageHandler owner) {
        this.owner = owner;
    }

    public boolean queueIdle() {
        sendEmptyMessage(-1000);
        return false;
    }

    public void handleMessage(Message msg) {
        Message m;

        synchronized (owner.pendingMessages) {
            if (owner.pendingMessages.size() == 0)
                return;
            else
                m = (Message) owner.pendingMessages.removeFirst();
        }
        owner.handleMessage(m);

        synchronized (owner.pendingMessages) {
            owner.scheduleIdle();
        }
    }
}
