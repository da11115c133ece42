/*
 * Marks a wrapped task so IdleTaskQueue runs it only when the looper goes idle.
 */
package com.elrilia.framework;

class IdleRunnable implements Runnable {
	final IdleTaskQueue  owner;

	Runnable task;

	IdleRunnable(IdleTaskQueue  owner, Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	public void run() {
		task.run();
	}

}
