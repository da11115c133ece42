/*
 * Runnable that calls refresh(false) on the workspace, for posting to run later.
 */
package com.elrilia.nextlauncher.workspace;

class RefreshWorkspaceTask implements Runnable {

	final Workspace workspace;

	RefreshWorkspaceTask(Workspace workspace) {
		this.workspace = workspace;
	}

	public void run() {
		workspace.refresh(false);
	}

}
