/*
 * Last task that loadWorkspace posts; it keeps the model and a start time, and its run does
 * nothing.
 */
package com.elrilia.nextlauncher.workspace;

class BindEndTask implements Runnable {
	final ScreenModel model;
	final long startTime;

	BindEndTask(ScreenModel model, long startTime) {
		this.model = model;
		this.startTime = startTime;
	}

	@Override
	public void run() {
	}
}
