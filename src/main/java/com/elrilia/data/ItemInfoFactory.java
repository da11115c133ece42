/*
 * Creates launcher item objects in two ways. The first takes a numeric item type and gives a new,
 * empty item of the matching class. The second copies an existing item through its class's copy
 * constructor and can give the copy a fresh id.
 */
package com.elrilia.data;

import com.elrilia.nextlauncher.LauncherAppWidgetInfo;

public final class ItemInfoFactory {
	/**
	 * Types 1 to 4 give a shortcut, a user folder, a live folder and an app widget; any other type
	 * returns null. Only the shortcut gets itemType set here.
	 */
	public static ItemInfo createItemInfo(int itemType) {
		ItemInfo itemInfo = null;
		switch (itemType) {
			case 1 :
				itemInfo = new ShortcutInfo();
				itemInfo.itemType = itemType;
				break;
			case 2 :
				itemInfo = new UserFolderInfo();
				break;
			case 3 :
				itemInfo = new LiveFolderInfo();
				break;
			case 4 :
				itemInfo = new LauncherAppWidgetInfo(0);
				break;
			default :
				break;
		}
		return itemInfo;
	}

	public static ItemInfo copyItemInfo(ItemInfo src, boolean copyId) {
		ItemInfo dst = null;
		if (src != null) {
			if (src instanceof ShortcutInfo) {
				dst = new ShortcutInfo((ShortcutInfo) src);
			} else if (src instanceof LauncherAppWidgetInfo) {
				dst = new LauncherAppWidgetInfo((LauncherAppWidgetInfo) src);
			} else if (src instanceof UserFolderInfo) {
				dst = new UserFolderInfo((UserFolderInfo) src);
			} else if (src instanceof LiveFolderInfo) {
				dst = new LiveFolderInfo((LiveFolderInfo) src);
			} else if (src instanceof SystemShortcut) {
				dst = new SystemShortcut((SystemShortcut) src);
			} else if (src instanceof DockItemInfo) {
				dst = new DockItemInfo((DockItemInfo) src);
			}
			if (copyId && dst != null) {
				dst.id = dst.generateNewId();
			}
		}
		return dst;
	}
}
