/*
 * Runnable that puts the workspace back to touch state 0, dispatches application event 1118 with
 * no arguments, switches to state 2 with argument -1, and resets the scroller.
 */
package com.elrilia.nextlauncher.workspace;

import com.elrilia.framework.LauncherApplication;

class ResetWorkspaceTask implements Runnable {

	final Workspace workspace;

	ResetWorkspaceTask(Workspace workspace) {
		this.workspace = workspace;
	}

	public void run() {
		workspace.touchState = 0;
		LauncherApplication.dispatchEventWithArgs(8, this,
				1118, 0,
				null);
		workspace.switchState(2, -1);
		workspace.scroller.reset();
	}

}
