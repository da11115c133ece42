/*
 * Runs off the UI thread to fetch the drawer's items sorted by type and key and to collect cache
 * keys for the items in the window now shown. It then posts both to the drawer through
 * ApplyLoadedItemsTask, so the drawer itself is changed only by the posted task.
 */
package com.elrilia.nextlauncher.appdrawer.menu;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;

import java.util.ArrayList;

class AppItemLoaderThread extends Thread {

	final AppdrawerSettingMenu m;
	
	final int type;
	
	final String key;

	AppItemLoaderThread(AppdrawerSettingMenu menu, int recordType, String fieldKey) {
		m = menu;
		type = recordType;
		key = fieldKey;
	}

	@Override
	public void run() {
		ArrayList<ItemInfo> result = AppInfoManager.getInstance().getSortedItems(type, key);

		// The position is used as an item index. With position 8, 16 cells and 20 items, the loop
		// reads indices 8 through 19, which is twelve items.
		int firstVisiblePageIndex = m.appdrawer.getCurrentPosition();
		
		int maxVisibleItems = m.appdrawer.getCellCount();
		int totalItems = result.size();
		
		ArrayList<String> pageNames = new ArrayList<String>();
		for (int i = 0; i < maxVisibleItems && (firstVisiblePageIndex + i) < totalItems; ++i) {
			ItemInfo info = result.get(firstVisiblePageIndex + i);
			// Keys follow the same scheme FolderActionMenu uses for cached views: the component
			// name string, else the id. Shortcuts of other item types, and items of other kinds,
			// get no key.
			if (info instanceof ShortcutInfo) {
				if (info.itemType == 1) {
					if (((ShortcutInfo)info).componentName != null) {
						pageNames.add(((ShortcutInfo)info).componentName.toString());
					} else {
						pageNames.add(String.valueOf(info.id));
					}
				}
			} else if (info instanceof UserFolderInfo) {
				pageNames.add(String.valueOf(info.id));
			}
		}

		m.appdrawer.post(new ApplyLoadedItemsTask(this, pageNames, result));
	}
}
