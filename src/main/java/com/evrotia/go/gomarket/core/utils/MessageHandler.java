package com.evrotia.go.gomarket.core.utils;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * Runs posted messages one at a time on the creating thread's looper, only while that looper is
 * idle.
 */
public abstract class MessageHandler {
    /**
     * Bound to the queue of the thread that constructs the object, which must therefore have a
     * Looper.
     */
    private MessageQueue messageQueue = Looper.myQueue();
    private MessageDispatcher idleHandler = new MessageDispatcher(this);
    final LinkedList pendingMessages = new LinkedList();
    
    public abstract void handleMessage(Message msg);

    public void postMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        enqueueMessage(msg);
    }

    /**
     * Only the transition from empty to one message schedules dispatch; later messages wait until
     * the dispatcher reschedules after each one.
     */
    public void enqueueMessage(Message msg) {
        synchronized (pendingMessages) {
            if (msg != null)
                pendingMessages.add(msg);
            if (pendingMessages.size() == 1)
                scheduleIdle();
        }
    }

    public void postMessageWithArgs(int what, int arg1, int arg2, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        enqueueMessage(msg);
    }

    final void scheduleIdle() {
        if (pendingMessages.size() > 0) {
            messageQueue.addIdleHandler(idleHandler);
            // Adding an idle handler does not wake a looper that is already idle (a post from a
            // loader thread); an empty post wakes it so it goes idle again and runs the handler.
            idleHandler.post(WAKE_UP);
        }
    }

    private static final Runnable WAKE_UP = new Runnable() {
        public void run() {
        }
    };

}
