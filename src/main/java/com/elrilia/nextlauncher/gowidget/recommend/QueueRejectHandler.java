/*
 * Rejection handler for RecommendExecutor's pool: each task the pool refuses is appended to that
 * executor's pending queue while holding its lock.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池拒绝的任务放入等待队列
 */
class QueueRejectHandler implements RejectedExecutionHandler {
	final RecommendExecutor manager;
	QueueRejectHandler(RecommendExecutor qem) {
		manager = qem;
	}

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
		synchronized (manager.lock) {
			manager.pendingTasks.offer(r);
		}
	}

}
