/*
 * Declares operations on dock items and on the shortcuts inside dock folders. They cover updating,
 * saving with a title, inserting at a position, listing and deleting dock items, moving shortcuts
 * into or out of a folder by folder id, and deleting by screen. Most calls report success as a
 * boolean.
 */
package com.elrilia.framework;

import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ItemInfo;

import java.util.ArrayList;

public interface DockStore {
	boolean updateDockItem(DockItemInfo dockItemInfo);

	void deleteEntriesOfFolder(long folderId);

	boolean saveDockItemWithTitle(DockItemInfo dockItemInfo);

	boolean addShortcutsToFolder(ArrayList addList, long folderId);

	boolean removeShortcutsFromFolder(ArrayList removeList, long folderId);

	boolean removeShortcutFromFolder(ItemInfo shortcutInfo, long folderId);

	boolean deleteDockItemsOfScreen(long screenId);

	boolean addShortcutToFolderAt(ItemInfo shortcutInfo, long folderId, int index);

	boolean addDockItemAt(DockItemInfo shortcutInfo, int count);

	ArrayList getDockItems();

	boolean deleteDockItemAndContents(DockItemInfo sourceInfo);

}
