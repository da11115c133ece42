/*
 * Wraps a fixed thread pool, one thread by default, that runs submitted tasks and is rebuilt on
 * demand after shutdown.
 */
package com.sytadex.vos.cloud.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @title: TaskExecutor
 * @description: 公共任务队列
 */
public class TaskExecutor {
	
	private ExecutorService executor = null;
	
	public TaskExecutor(final int threads) {
		this.executor = Executors.newFixedThreadPool(threads); 
	}
	
	public TaskExecutor() {
		this(1);
	}
	
	public void execute(Runnable task) {
		if (task == null) return;
		
		this.ensureExecutor();
		this.executor.submit(task);
	}
	
	public void shutdown() {
		this.executor.shutdownNow();
	}
	
	private void ensureExecutor() {
		// After a shutdown the replacement pool always has one thread, whatever count the
		// constructor was given.
		if (this.executor == null || this.executor.isShutdown()) {
			this.executor = Executors.newFixedThreadPool(1);
		}
	}

}
