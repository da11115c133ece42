/*
 * Static holder of one single-thread executor, so submitted tasks run in the order they were
 * submitted and never overlap. The constructor is private, so the class cannot be instantiated
 * from outside.
 */
package com.elrilia.nextlauncher.appdrawer.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app drawer's background work, one task after another, off the GL thread.
 */
public class TaskRunner {
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	private TaskRunner() {
	}

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
