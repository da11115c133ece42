/*
 * Declares the model's access to launcher data. It covers an initial load from a context with an
 * upgrade flag, raw query, insert, bulk insert, update and delete by content URI, single and batch
 * saves and removals of shortcuts, folders and item lists, and a hook for posting tasks. It also
 * hands out the specialised stores (items, screens, dock, go widgets, preview colors and kinds)
 * and the workspace loader, so callers reach all of them through one model object. Lists and
 * collections are untyped, so the implementations fix the element types.
 */
package com.elrilia.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.nextlauncher.gowidget.GoWidgetBaseInfo;

import java.util.Collection;
import java.util.List;

/**
 * 管理model中的数据
 */
public interface LauncherModel {
	void loadItems(Context launcher, boolean isUpgrade);
	
	Cursor queryData(Uri uri, String[] columns, String selection, String[] selectionArgs, String order);
	
	List getFolders();
	
	List getAppWidgets();

	boolean updateRows(Uri uri, int cellX, int cellY, String idStr, String str);

	void postTask(Runnable runnable);
	
	void deleteItemList(List list);

	void saveFolder(UserFolderInfo folderInfo);

	void saveItemList(List list, boolean updateItem);

	boolean deleteRows(Uri uri, int id);

	boolean insertRow(Uri uri, int ownerId, String update, String str);

	boolean deleteValues(Uri uri, String selection, String[] selectionArgs);
	
	boolean insertValues(Uri uri, ContentValues contents);
	
	boolean bulkInsert(Uri uri, List values);

	boolean updateValues(Uri uri, ContentValues contents, String selection, String[] selectionArgs);

	ItemStore getItemStore();
	
	ScreenStore getScreenStore();

	com.elrilia.nextlauncher.gowidget.GoWidgetInfoStore getGoWidgetManager();

	com.elrilia.nextlauncher.preview.ScreenColorStore getPreviewController();

	com.elrilia.nextlauncher.preview.PreviewKindStore getPreviewGrid();

	void saveShortcut(ShortcutInfo updateData, boolean updateInfo);

	boolean removeShortcut(ShortcutInfo shortcutInfo);

	boolean insertShortcut(ShortcutInfo info);

	void updateShortcutRecord(ShortcutInfo itemInfo, boolean updateInfo);

	void updateItemList(List list, boolean updateInfo);

	DockStore getDockStore();


	WorkspaceLoader getWorkspaceLoader();

	Collection getAllEntries();
	
	GoWidgetBaseInfo getGoWidget(int id);
}
