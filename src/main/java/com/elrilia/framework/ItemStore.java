package com.elrilia.framework;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage for workspace shortcuts and folders.
 */
public interface ItemStore {
	void deleteShortcut(ShortcutInfo shortcutInfo);

	void delete(long id);

	/**
	 * Both arguments are long values; which is the item and which is the position follows the
	 * parameter names.
	 */
	void moveItem(long item, long position);

	/**
	 * maxCount and itemAdd are passed through to the implementation.
	 */
	void placeInAnyEmpty(ItemInfo info, int maxCount, boolean itemAdd);

	void add(ShortcutInfo info);

	void update(ShortcutInfo info, boolean isPositionChange);

	void add(UserFolderInfo folderInfo);

	void addAll(ArrayList arrayList, long id);

	void removeObjects(List list);
	
	void insert(List itemInfoList, boolean isPositionChange);

    boolean removeObject(ItemInfo itemInfo);

    boolean move(ShortcutInfo itemInfo, long desFolderId);

    boolean move(ShortcutInfo itemInfo, long desFolderId, int pos);

    boolean move(UserFolderInfo folderInfo, int toScreen);
    
    int getScreenIndex(long id);
    
    void setDefaultScreen(int index);
	
	void updateItems(List itemInfoList, boolean isPositionChange);
	
    List getAllItems();

    List getAllShortcuts();
	
	void deleteScreenItems(int screen);
	
	void clearAll();

	void deleteScreen(int screen);

}
