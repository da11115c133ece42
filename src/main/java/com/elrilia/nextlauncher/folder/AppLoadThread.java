/*
 * Builds the app selector's list off the UI thread and hands it back through the owner's handler.
 * It refills the shared items from the source and copies baseList as the starting selection. It
 * then sorts items by title ascending, unless the source is a FolderSelectController in mode 2,
 * and merges them with that selection through addNewItems. With no items, the copied selection
 * alone is sent, which may be null.
 */
package com.elrilia.nextlauncher.folder;

import android.os.Message;

import com.elrilia.nextlauncher.dock.FolderSelectController;
import com.elrilia.util.ComparatorUtils;

import java.util.ArrayList;

class AppLoadThread extends Thread {

	final FolderSelectAppView owner;
	final boolean refresh;
	final ArrayList pending;

	AppLoadThread(FolderSelectAppView owner, boolean refresh, ArrayList pending) {
		this.owner = owner;
		this.refresh = refresh;
		this.pending = pending;
	}

	@Override
	public void run() {
		owner.items.clear();
		owner.items.addAll(owner.source.getItems());
		if (owner.baseList != null) {
			owner.sortedList = new ArrayList(owner.baseList);
		} else {
			owner.sortedList = null;
		}

		ArrayList list;
		if (owner.items == null || owner.items.size() <= 0) {
			if (owner.sortedList != null) {
				list = owner.sortedList;
			} else {
				list = null;
			}
		} else {
			if (!(owner.source instanceof FolderSelectController && ((FolderSelectController) owner.source).getMode() == 2)) {
				ComparatorUtils.sortByMethod(owner.items, "getTitle", null, null, "ASC");
			}
			list = owner.addNewItems(owner.items, owner.sortedList);
		}

		if (refresh) {
			// The grid reads its selection while it draws, so the selection is changed on the UI
			// thread, ahead of the result below.
			owner.handler.post(new Runnable() {
				@Override
				public void run() {
					if (pending != null) {
						owner.adapter.addItems(pending);
					}
					owner.sortedList = owner.adapter.getSelectedItems();
				}
			});
		}

		// Drops any result from an earlier load that has not been delivered yet, so only the
		// newest list reaches AppListHandler.
		owner.handler.removeMessages(1);
		Message msg = owner.handler.obtainMessage();
		msg.what = 1;
		msg.obj = list;
		owner.handler.sendMessage(msg);
	}

}
