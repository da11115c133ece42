/*
 * Keeps one thread pool per string key, created on first use or replaced through configure. Tasks
 * the pool refuses land in pendingTasks via QueueRejectHandler. QueueWorkerThread, run each second
 * by a private scheduler, resubmits one of them at a time, and both synchronize on lock.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 按名称管理的线程池，被拒绝的任务放入等待队列，每秒重新提交一次
 */
public class RecommendExecutor {
	
	/**
	 * Maps each key to its executor; created lazily and only touched from the synchronized static
	 * methods.
	 */
	private static HashMap executors = null;
	private ThreadPoolExecutor threadPool = null;
	private ScheduledExecutorService scheduler = null;
	private Thread workerThread = null;
	Queue pendingTasks = null;
	private RejectedExecutionHandler rejectHandler = null;
	/**
	 * Package-visible so the reject handler and worker can hold it; synchronized is reentrant, so
	 * a task the worker resubmits and the pool rejects again is requeued without deadlock.
	 */
	Object lock = new Object();

	private static final TimeUnit defaultUnit = TimeUnit.SECONDS;
	
	private RecommendExecutor() {
		// Defaults: four core and four maximum threads, so with a 16-slot work queue the 21st
		// concurrent task is the first to be rejected into pendingTasks.
		this(4, 4, 0L, defaultUnit, false);
	}
	
	private RecommendExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, boolean showPendingTasks) {
		pendingTasks = new ConcurrentLinkedQueue();
		workerThread = new QueueWorkerThread(this);

		scheduler = Executors.newSingleThreadScheduledExecutor(); 
		// The worker is never started as a thread; the scheduler calls its run method, first
		// immediately, then every 1000 ms.
		scheduler.scheduleAtFixedRate(workerThread, 0, 1000L, TimeUnit.MILLISECONDS);
		
		initRejectHandler();
		
		BlockingQueue workQueue = null;
		if (showPendingTasks) {
			// A bounded FIFO queue accepts any Runnable and lets the pool grow to maxPoolSize.
			workQueue = new LinkedBlockingQueue(16);
		} else {
			workQueue = new LinkedBlockingQueue(16);
		}
		
		threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit,
				workQueue, rejectHandler);
	}

	public synchronized static RecommendExecutor getInstance(String key) {
		// Null or blank keys get no executor, so callers must handle a null return.
		if (key == null || "".equals(key.trim())) {
			return null;
		}
		
		if (executors == null) {
			executors = new HashMap(); // 注意一个name对应一个，避免创建大量实例
		}
		
		RecommendExecutor manager = (RecommendExecutor) executors.get(key);
		if (manager == null) {
			manager = new RecommendExecutor();
			executors.put(key, manager);
		}
		
		return manager;
	}
	
	public synchronized static void configure(String key, int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit) {
		configure(key, corePoolSize, maxPoolSize, keepAliveTime, unit, false);
    }
	
	public synchronized static void configure(String key, final int corePoolSize, final int maxPoolSize, final long keepAliveTime, final TimeUnit unit, boolean showPendingTasks) {
		// Invalid settings are ignored silently, e.g. core 4 with max 2 leaves any existing
		// executor for the key as it was.
		if (key == null || "".equals(key.trim())
				|| corePoolSize < 0
				|| maxPoolSize <= 0
				|| maxPoolSize < corePoolSize
				|| keepAliveTime < 0) {
			return;
		}
		
		if (executors == null) {
			executors = new HashMap();
		}
		
		// Puts a fresh executor under the key, replacing one that getInstance or an earlier
		// configure created.
		RecommendExecutor manager = new RecommendExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit, showPendingTasks);
		executors.put(key, manager);
	}
	
	private void initRejectHandler() {
		rejectHandler = new QueueRejectHandler(this);
	}
	

	public boolean hasPendingTasks() {
		return pendingTasks != null && !pendingTasks.isEmpty();
	}

	public void execute(Runnable runnable) {
		if (threadPool == null) {
			return;
		}
		if (runnable == null) {
			return;
		}
		
		threadPool.execute(runnable);
	}
}
