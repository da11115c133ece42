/*
 * Stores folder data through the app's LauncherModel. Item rows under FolderUri are matched by
 * item id and folder id, and sort types under FolderSortTypeUri are stored one row per folder id.
 * setSortType never writes type 1; it deletes the row instead. getSortType returns 1 when no row
 * is found, so a missing row and type 1 mean the same, and setSortType uses that to choose between
 * insert and update.
 */
package com.elrilia.nextlauncher.folder;

import android.content.ContentValues;
import android.database.Cursor;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.data.uri.FolderSortTypeUri;
import com.elrilia.data.uri.FolderUri;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;

import java.util.ArrayList;

public class FolderDataStoreImpl implements FolderDataStore {

	@Override
	public boolean saveFolderItems(UserFolderInfo folderInfo,
			ArrayList items) {
		return saveFolderItemsToDb(folderInfo, items, true);
	}

	@Override
	public boolean saveFolderItemsToDb(UserFolderInfo folderInfo,
			ArrayList items, boolean updateDb) {
		// Returns false, without renumbering anything, when the list is null or empty or the
		// folder is null.
		if (items == null || items.size() == 0 || folderInfo == null) {
			return false;
		}
		
		LauncherModel model = LauncherApplication.getAppModel();
		int order = 0;
		for (ShortcutInfo info : (ArrayList<ShortcutInfo>) items) {
			// Indexes are renumbered in list order, so three items get 0, 1 and 2. This happens
			// even when updateDb is false and nothing is written.
			info.index = order++;
			if (updateDb) {
				ContentValues values = new ContentValues();
				info.writeObject(values, "folder");
				model.updateValues(FolderUri.uri, values,
						"id=" + info.id + " and folderId=" + folderInfo.id, null);
			}
		}
		return true;
	}

	@Override
	public void updateFolderItem(long folderid, ShortcutInfo info) {
		if (info == null) {
			return;
		}
		
		LauncherModel model = LauncherApplication.getAppModel();
		ContentValues values = new ContentValues();
		info.writeObject(values, "folder");
		model.updateValues(FolderUri.uri,
				values, "id=" + info.id + " and folderId=" + folderid, null);
	}
	
	@Override
	public int getSortType(long folderId) {
		LauncherModel model = LauncherApplication.getAppModel();
		Cursor query = model.queryData(FolderSortTypeUri.uri, null,
				"folder_id=" + folderId, null, null);
		// Returned when the cursor is null or has no row for this folder.
		int result = 1; // default sort type
		if (query != null) {
			if (query.moveToFirst()) {
				result = query.getInt(query.getColumnIndex("sort_type"));
			}
			query.close();
		}
		return result;
	}

	@Override
	public void setSortType(long folderId, int sortType) {
		LauncherModel model = LauncherApplication.getAppModel();
		// The default type is stored by deleting the row, which keeps "no row" equal to type 1.
		if (sortType == 1) {
			deleteFolderItems(folderId);
		} else {
			int oldSortType = getSortType(folderId);
			ContentValues values = new ContentValues();
			values.put("sort_type", sortType);
			values.put("folder_id", folderId);
			// An old type of 1 means no row exists yet, so a row is inserted; otherwise the
			// existing row is updated.
			if (oldSortType == 1) {
				model.insertValues(FolderSortTypeUri.uri, values);
			} else {
				model.updateValues(FolderSortTypeUri.uri,
						values, "folder_id=" + folderId, null);
			}
		}
		
	}

	@Override
	public void deleteFolderItems(long folderId) {
		// Removes only the folder's sort-type row under FolderSortTypeUri; item rows under
		// FolderUri are not touched.
		LauncherApplication.getAppModel().deleteValues(
				FolderSortTypeUri.uri,
				"folder_id=" + folderId, null);
	}

}
