/*
 * Declares the operations on workspace items: adding, updating, placing, moving and deleting
 * shortcuts and folders, and moving shortcuts between folders by id and position. It also covers
 * batch save, update and delete of item lists, screen index lookup, setting the default screen,
 * and clearing items per screen or entirely. Only the contract is shown, so ordering and storage
 * of the changes are up to the implementing class.
 */
package com.elrilia.framework;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;

import java.util.ArrayList;
import java.util.List;

public interface ItemStore {
	void deleteShortcut(ShortcutInfo shortcutInfo);

	void removeItemById(long id);

	void moveItem(long item, long position);

	void placeItem(ItemInfo info, int maxCount, boolean itemAdd);

	void addShortcut(ShortcutInfo info);

	void updateShortcut(ShortcutInfo info, boolean isPositionChange);

	void addFolder(UserFolderInfo folderInfo);

	void removeShortcutsFromFolder(ArrayList arrayList, long id);

	void deleteItems(List list);
	
	void saveItems(List itemInfoList, boolean isPositionChange);

    boolean removeItem(ItemInfo itemInfo);

    boolean removeShortcutFromFolder(ShortcutInfo itemInfo, long folderId);

    boolean moveShortcutTo(ShortcutInfo itemInfo, long desFolderId, int pos);

    boolean moveFolder(UserFolderInfo folderInfo, int index);
    
    int getScreenIndex(long id);
    
    void setDefaultScreen(int index);
	
	void updateItems(List itemInfoList, boolean isPositionChange);
	
    List getAllItems();

    List getAllShortcuts();
	
	void deleteScreenItems(int screen);
	
	void clearAll();

	void deleteScreen(int screen);

}
