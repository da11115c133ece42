/*
 * Loads the icon list for the layer's current state off the calling thread, then hands it to the
 * layer's handler as message 100.
 */
package com.elrilia.nextlauncher.dock;

import android.os.Message;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;

import java.util.ArrayList;

class DockIconLoadThread extends Thread {
	final DockAddIconLayer layer;
	
	DockIconLoadThread(final DockAddIconLayer _layer) {
		layer = _layer;
	}

	public void run() {
		// A hidden layer gets no load and no message, so inputLocked is left as it was.
		if (layer.isVisible()) {
			layer.inputLocked = true;
			// Each list is fetched only while it is null, so later runs reuse it and just post the
			// message again.
			if(layer.state == 2 && layer.addAppsItems == null) {
				layer.addAppsItems = (ArrayList<ShortcutInfo>) AppInfoManager.getInstance()
						.getShortcutsWithFolders(0, "ASC");
			} else if(layer.state == 4 && layer.nextShortcutList == null) {
				layer.nextShortcutList = LauncherApplication.getLauncherDatabase().getFolderShortcuts();
				int size = layer.nextShortcutList.size();
				for (int i = 0; i < size; i++) {
					ShortcutInfo shi = (ShortcutInfo) layer.nextShortcutList.get(i);
					shi.setIcon(LauncherApplication.getIconModel().getIcon(shi));
				}
			}
			// Dropping any pending message 100 first keeps repeated runs from queuing several
			// binds.
			layer.handler.removeMessages(100);
			Message message = layer.handler.obtainMessage();
			message.what = 100;
			layer.handler.sendMessage(message);
		}
	}
	
	
}
