/*
 * A task the executor refuses, because its threads and bounded work queue are full or it has shut
 * down, is appended to the manager's pendingTasks under queueLock instead of being dropped or
 * thrown; QueueDrainThread later feeds it back.
 */
package com.evrotia.go.gomarket.core.appgame.gostore;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class QueueingRejectHandler implements RejectedExecutionHandler {

    final ThreadPoolManager manager;

    QueueingRejectHandler(ThreadPoolManager m) {
        manager = m;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        synchronized (manager.queueLock) {
            manager.pendingTasks.offer(r);
        }
    }
}
