/*
 * Sends folder edits to the store that owns the folder, chosen by viewType: 0 is the ScreenStore,
 * 1 the ItemStore held in dockManager and 2 the DockStore held in userFolderManager; any other
 * value does nothing. Sort state, single-item updates, bulk saves and deletes go to a
 * FolderDataStoreImpl for every type. getInstance hands out one shared instance that it creates on
 * first use.
 */
package com.elrilia.nextlauncher.folder;

import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.DockStore;
import com.elrilia.framework.ItemStore;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.ScreenStore;

import java.util.ArrayList;
import java.util.Iterator;

public class FolderDataManager {

	private static FolderDataManager instance = null;

	private ScreenStore shortcutManager = null;
	private DockStore userFolderManager = null;
	private ItemStore dockManager = null;

	private FolderDataStore dataSource = null;

	/**
	 * The stores are read from the app model here, so the model must be ready before the first
	 * getInstance call.
	 */
	public FolderDataManager() {
		this.initManagers();
	}

	/**
	 * init manager
	 */
	private void initManagers() {
		this.shortcutManager =  LauncherApplication.getAppModel().getScreenStore();
		this.dockManager = LauncherApplication.getAppModel().getItemStore();
		this.userFolderManager = LauncherApplication.getAppModel().getDockStore();
		dataSource = new FolderDataStoreImpl();
	}

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized FolderDataManager getInstance() {
		if (instance == null) {
			instance = new FolderDataManager();
		}
		return instance;
	}

	/**
	 * Removals are applied first; addItems then handles addList.
	 */
	public void saveItems(int viewType, long folderId, ArrayList removeList, ArrayList addList) {
		switch (viewType) {
			case 0:
				this.shortcutManager.removeItemsFromFolder(removeList, folderId);
				break;
			case 1:
				dockManager.removeShortcutsFromFolder(removeList, folderId);
				break;
			case 2:
				this.userFolderManager.removeShortcutsFromFolder(removeList, folderId);
				break;
			default:
				break;
		}
		// add items
		this.addItems(viewType, folderId, addList);
	}

	public void updateFolder(int viewType, UserFolderInfo folderInfo) {
		switch (viewType) {
			case 0:
				this.shortcutManager.addItemToScreen(folderInfo);
				break;
			case 1:
				this.dockManager.addFolder(folderInfo);
				break;
			case 2:
				// Searches the dock items for the folder's id, copies the title and saves the
				// first match; if nothing matches, nothing is saved.
				Iterator iterator = userFolderManager.getDockItems().iterator();
				while (iterator.hasNext()) {
					DockItemInfo item = (DockItemInfo) iterator.next();
					if (item.id == folderInfo.id) {
						item.title = folderInfo.title;
						userFolderManager.saveDockItemWithTitle(item);
						break;
					}
				}
				break;
			default:
				break;
		}

	}

	public void removeItem(int viewType, long folderId, ShortcutInfo item) {
		switch (viewType) {
			case 0:
				this.shortcutManager.removeItemFromFolder(item, folderId, false);
				break;
			case 1:
				dockManager.removeShortcutFromFolder(item, folderId);
				break;
			case 2:
				userFolderManager.removeShortcutFromFolder(item, folderId);
				break;
			default:
				break;
		}

	}

	public void updateFolderItem(long folderId, ShortcutInfo item) {
		dataSource.updateFolderItem(folderId, item);
	}

	public void insertItem(int viewType, long folderId, ShortcutInfo item) {
		// The item is stamped with the current time, and every store is given position -1.
		item.existDateTime = (System.currentTimeMillis());
		switch (viewType) {
			case 0:
				this.shortcutManager.moveItemToFolder(item, folderId, -1);
				break;
			case 1:
				dockManager.moveShortcutTo(item, folderId, -1);
				break;
			case 2:
				userFolderManager.addShortcutToFolderAt(item, folderId, -1);
				break;
			default:
				break;
		}

	}

	public void addItems(int viewType, long folderId, ArrayList itemList) {
		if (itemList != null && itemList.size() > 0) {
			// Each item gets now + i, so three items added at time t get t, t+1 and t+2 and keep
			// their list order by time.
			long now = System.currentTimeMillis();
			for (int i = 0; i < itemList.size(); i++) {
				ShortcutInfo item = (ShortcutInfo) itemList.get(i);
				item.existDateTime = (now + i);
				switch (viewType) {
					case 0:
						// Only the screen store receives the list index; the other stores get -1.
						this.shortcutManager.moveItemToFolder(item, folderId, i);
						break;
					case 1:
						dockManager.moveShortcutTo(item, folderId, -1);
						break;
					case 2:
						userFolderManager.addShortcutToFolderAt(item, folderId, -1);
						break;
					default:
						break;
				}
			}
		}
	}

	public void saveFolderItems(UserFolderInfo folderInfo, ArrayList items) {
		dataSource.saveFolderItems(folderInfo, items);
	}

	public void saveFolder(UserFolderInfo folderInfo, ArrayList items, boolean addItems) {
		dataSource.saveFolderItemsToDb(folderInfo, items, addItems);
	}
	
	
	public int getSortType(long folderId){
		return dataSource.getSortType(folderId);
	}
	
	public void updateFolderState(long folderId, int sortType){
		dataSource.setSortType(folderId, sortType);
	}

	/**
	 * 根据文件夹的Id批量删除文件夹中的图标信息
	 * @param folderId
	 */
	public void removeFolder(long folderId) {
		dataSource.deleteFolderItems(folderId);           
	}
}
