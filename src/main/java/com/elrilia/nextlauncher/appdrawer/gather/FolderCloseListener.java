/*
 * Keeps the action, the inner gather view and the shortcut list for the GatherIconPositioner it
 * creates. Posting that positioner to the folder defers the gather until the current update
 * callback has returned.
 */
package com.elrilia.nextlauncher.appdrawer.gather;

import java.util.ArrayList;

import com.elrilia.nextlauncher.folder.FolderCallback;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;

/**
 * Set on the emptied folder by FolderGatherAction: when the folder reports its close, the gather
 * animation is started from a posted GatherIconPositioner, once, and the listener is removed.
 */
class FolderCloseListener implements FolderCallback {
	final FolderGatherAction action;
	final MultiGatherView innerView;
	final ArrayList shortcuts;

	FolderCloseListener(FolderGatherAction action, MultiGatherView innerView, ArrayList shortcuts) {
		this.action = action;
		this.innerView = innerView;
		this.shortcuts = shortcuts;
	}

	@Override
	public void onFolderUpdated(long id, FolderViewContainer folder) {
		folder.setListener(null);
		folder.post(new GatherIconPositioner(this));
	}
}
