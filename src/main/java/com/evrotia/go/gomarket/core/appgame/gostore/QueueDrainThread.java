/*
 * Scheduled every 1000 ms, it moves at most one pending task per tick into the executor under
 * queueLock; a task refused again is queued back by the reject handler.
 */
package com.evrotia.go.gomarket.core.appgame.gostore;

class QueueDrainThread extends Thread {

    final ThreadPoolManager manager;

    QueueDrainThread(ThreadPoolManager m) {
        manager = m;
    }

    @Override
    public void run() {
        synchronized (manager.queueLock) {
            if (manager.hasPendingTasks()) {
                Runnable task = (Runnable) manager.pendingTasks.poll();
                if (task != null) {
                    manager.execute(task);
                }
            }
        }
    }
}
