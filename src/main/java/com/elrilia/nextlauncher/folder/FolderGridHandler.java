/*
 * Handles the folder grid's messages. Code 1 sends msg.obj to target 6 as event 1111, then sends
 * event 3038 to target 2 with no arguments. Code 2 starts a layout pass on the grid controller,
 * and other codes are ignored.
 */
package com.elrilia.nextlauncher.folder;

import android.os.Handler;
import android.os.Message;

import com.elrilia.framework.LauncherApplication;

class FolderGridHandler extends Handler {
	final FolderGridView gridView;

	FolderGridHandler(FolderGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			LauncherApplication.dispatchEventWithArgs(
					6, this, 1111, 0,  new Object[]{msg.obj});
			LauncherApplication.dispatchEventWithArgs(
					2, this, 3038, 0, (Object[]) null);
		} else if (msg.what == 2) {
			if (gridView.gridController != null) {
				// The listener is added before startLayout so the layout change it reports runs
				// finishLayout; without a grid controller nothing happens.
				gridView.addLayoutListener(new FolderGridCallback(this));
				gridView.gridController.startLayout();
			}
		}
	}
}
