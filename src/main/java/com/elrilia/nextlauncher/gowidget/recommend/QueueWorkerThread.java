/*
 * Invoked by the executor's scheduler each second: under the shared lock it moves one pending task
 * back into the pool, and a renewed rejection requeues it at the tail.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

/**
 * 定时把等待队列中的一个任务重新提交到线程池
 */
class QueueWorkerThread extends Thread{
    final RecommendExecutor manager;

    QueueWorkerThread(RecommendExecutor qem) {
        manager = qem;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
        	if (manager.hasPendingTasks()) {
        		Runnable toStart = (Runnable) manager.pendingTasks.poll();
        		if (toStart != null) {
        			manager.execute(toStart);
        		}
        	}
        }
    }
}
