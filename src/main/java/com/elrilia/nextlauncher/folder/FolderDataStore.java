/*
 * Persistence contract for folders. It covers item rows with their order and a sort type for each
 * folder, both keyed by folder id.
 */
package com.elrilia.nextlauncher.folder;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;

import java.util.ArrayList;

public interface FolderDataStore {

	void updateFolderItem(long folderid, ShortcutInfo info);
	
	boolean saveFolderItems(UserFolderInfo folderInfo,
			ArrayList items);
	boolean saveFolderItemsToDb(UserFolderInfo folderInfo,
			ArrayList items, boolean updateDb);
	void deleteFolderItems(long folderId);
	
	int getSortType(long folderId);
	void setSortType(long folderId, int sortType);
	
}
