package com.elrilia.framework;

class NotifyRunnable implements Runnable {

	final ShortcutCheckRunnable task;

	NotifyRunnable(ShortcutCheckRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Dispatches event 3019 with the model as the source and no arguments; runs on the model's
		// idle task queue.
		LauncherApplication.dispatchEventWithArgs(2,
				task.model, 3019, 0, new Object[0]);//发通告
	}
}
