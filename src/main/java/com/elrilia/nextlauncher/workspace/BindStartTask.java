/*
 * Task that loadWorkspace posts after the item-binding tasks; its run does nothing.
 */
package com.elrilia.nextlauncher.workspace;

class BindStartTask implements Runnable {
	final ScreenModel model;

	BindStartTask(ScreenModel model) {
		this.model = model;
	}

	@Override
	public void run() {
	}
}
