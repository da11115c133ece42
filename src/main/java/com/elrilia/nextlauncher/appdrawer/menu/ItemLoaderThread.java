/*
 * Sorts the drawer items off the UI thread, collects string keys for the items on the current
 * screen, and posts both the keys and the full sorted list to the drawer through
 * ItemLoadedRunnable.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;

import java.util.ArrayList;

class ItemLoaderThread extends Thread {
	final AppdrawerPopupMenu menu;
	final int type;
	final String sortOrder;

	ItemLoaderThread(AppdrawerPopupMenu menu, int type, String sortOrder) {
		this.menu = menu;
		this.type = type;
		this.sortOrder = sortOrder;
	}

	public void run() {
		int page, countPerScreen, appCount;
		ArrayList list = AppInfoManager.getInstance().getSortedItems(
				type, sortOrder);

		page = menu.appdrawer.getCurrentPosition();
		countPerScreen = menu.appdrawer.getCellCount();
		appCount = list.size();
		// An empty result posts nothing and only clears the loading flag set when the sort item
		// was clicked.
		if (appCount == 0) {
			menu.appdrawer.setSortLoading(false);
		} else {
			ArrayList asyncData = new ArrayList();

			ItemInfo info;
			// Takes at most countPerScreen items starting at the current position; position 0, 20
			// cells and 50 apps give indices 0 to 19.
			for (int i = 0; (i < countPerScreen)
					&& (page + i < appCount); i++) {
				info = (ItemInfo) list.get(page + i);			
				// Shortcuts count only with itemType 1, keyed by component name or else by id;
				// folders are keyed by id and other kinds are skipped.
				if (info instanceof ShortcutInfo) {
					// only application shortcuts are collected
					if (info.itemType != 1) {
						continue;
					}
					if (((ShortcutInfo) info).componentName != null) {
						asyncData.add(((ShortcutInfo) info).componentName.toString());
					} else	{
						asyncData.add(String.valueOf(info.id));
					}
				} else if (info instanceof UserFolderInfo) {				
					asyncData.add(String.valueOf(info.id));
				}
			}		

			menu.appdrawer.post(new ItemLoadedRunnable(this, asyncData, list));
		}

	}

}
