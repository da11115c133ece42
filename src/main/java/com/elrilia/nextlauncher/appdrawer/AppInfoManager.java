/*
 * Serves the app drawer's item data from one shared ItemStore: it reads items, shortcuts and
 * folders out of it, sorts them, and writes edits back. Every write uses the same bracket:
 * deleteScreen(n) before the store call, deleteScreenItems(n) after it, and setDefaultScreen(n) in
 * a finally block so that step runs even when the write throws. The folder, move and delete edits
 * use 0, and the add, insert and lookup calls use 1. getSortedItems is the main read path; it
 * combines folder sorting, shortcut sorting, a market-action promotion and advert promotion into
 * one list.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.Context;

import com.sytadex.vos.cloud.CloudAdManager;
import com.sytadex.vos.cloud.serving.ServingApp;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.RecentAppInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.ItemStore;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.AppDrawerPrefs;
import com.elrilia.util.ComparatorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppInfoManager {

	private static AppInfoManager instance = null;
	private AppDrawerPrefs prefs;

	/**
	 * Copy of prefs.getSortType() that is read once in getInstance; after that, only setSortType
	 * changes it.
	 */
	private int sortType;
	
	private ItemStore dataManager;
	
	private AppInfoManager() {
	}
	
	/**
	 * Synchronized, so concurrent first calls build a single instance. The store, the prefs and
	 * the cached sort type are filled in only on that first call.
	 */
	public static synchronized AppInfoManager getInstance() {
		if (instance == null) {
			instance = new AppInfoManager();
			instance.dataManager = LauncherApplication.getAppModel().getItemStore();
			instance.prefs = LauncherApplication.getPrefs().fetchWidgetSettings();
			instance.sortType = instance.prefs.getSortType();
		}
		return instance;
	}
	
	public List getItems() {
		return dataManager.getAllItems();
	}
	
	public void saveItems(List list) {
		// If the store call throws, deleteScreenItems(0) is skipped, but setDefaultScreen(0) in
		// the finally block still runs; every bracketed method below behaves the same way.
		try {
			dataManager.deleteScreen(0);
			dataManager.deleteItems(list);
			dataManager.deleteScreenItems(0);
		} finally {
			dataManager.setDefaultScreen(0);
		}
	}
	
	public void updateFolderPosition(UserFolderInfo info, int order) {
		try {
			dataManager.deleteScreen(0);
			// Passes info.index; the order parameter is not used.
			dataManager.moveFolder(info, info.index);
			dataManager.deleteScreenItems(0);
		} finally {
			dataManager.setDefaultScreen(0);
		}
	}
	
	public void updateFolder(UserFolderInfo info) {
		try {
			dataManager.deleteScreen(0);
			dataManager.removeItem(info);
			dataManager.deleteScreenItems(0);
		} finally {
			dataManager.setDefaultScreen(0);
		}
	}
	
	public void deleteItemById(long id) {
		try {
			dataManager.deleteScreen(0);
			dataManager.removeItemById(id);
			dataManager.deleteScreenItems(0);
		} finally {
			dataManager.setDefaultScreen(0);
		}
	}
	
	public void moveItem(long from, long to) {
		try {
			dataManager.deleteScreen(0);
			dataManager.moveItem(from, to);
			dataManager.deleteScreenItems(0);
		} finally {
			dataManager.setDefaultScreen(0);
		}
		
	}
	
	public void updateShortcut(ShortcutInfo info) {
		try {
			dataManager.deleteScreen(0);
			dataManager.removeItemById(info.id);
			dataManager.deleteScreenItems(0);
		} finally {
			dataManager.setDefaultScreen(0);
		}
	}
	
	public void flush() {
		// the drawer's writes are queued on the loader: read the table back after them
		LauncherApplication.waitForLoader();
		dataManager.clearAll();
	}
	
	/**
	 * Returns the store's top-level ShortcutInfo entries in store order, leaving out folders and
	 * their contents. A null category skips sorting, and a sortType other than 0 to 3 leaves the
	 * collected order.
	 */
	public List getShortcuts(int sortType, String category) {
		List allApps = dataManager.getAllItems();
		List shortcuts = new ArrayList();

		for (Iterator itor = allApps.iterator(); itor.hasNext();) {
			ItemInfo info = (ItemInfo) itor.next();
			if ((info instanceof ShortcutInfo)) {
				shortcuts.add((ShortcutInfo) info);
			} 
		}
		if (null != category) {
			sortShortcuts(shortcuts, sortType, category);
		}
		return shortcuts;
	}
	
	/**
	 * Like getShortcuts, but each folder is replaced in the result by its children, in folder
	 * order. Every folder child must be a ShortcutInfo, or the cast throws ClassCastException.
	 */
	public List getShortcutsWithFolders(int sortType, String category) {
		List allApps = dataManager.getAllItems();
		List shortcuts = new ArrayList();

		for (Iterator itor = allApps.iterator(); itor.hasNext();) {
			ItemInfo info = (ItemInfo) itor.next();
			if ((info instanceof ShortcutInfo)) {
				shortcuts.add((ShortcutInfo) info);
			} else if (info instanceof UserFolderInfo) {
				UserFolderInfo folder = (UserFolderInfo) info;
				for (Iterator child = folder.contents.iterator(); child
						.hasNext();) {
					ShortcutInfo shortcut = (ShortcutInfo) child.next();
					shortcuts.add(shortcut);
				}
			}
		}
		if (null != category) {
			sortShortcuts(shortcuts, sortType, category);
		}
		return shortcuts;
	}
	
	public void addItem(ItemInfo item, int order) {
		try {
			dataManager.deleteScreen(1);
			dataManager.placeItem(item, order, true);
			dataManager.deleteScreenItems(1);
		} finally {
			dataManager.setDefaultScreen(1);
		}
	}
	
	public void addShortcut(ShortcutInfo info) {
		try {
			dataManager.deleteScreen(1);
			dataManager.addShortcut(info);
			dataManager.deleteScreenItems(1);
		} finally {
			dataManager.setDefaultScreen(1);
		}
	}
	
	public void removeShortcut(ShortcutInfo info) {
		try {
			dataManager.deleteScreen(1);
			dataManager.deleteShortcut(info);
			dataManager.deleteScreenItems(1);
		} finally {
			dataManager.setDefaultScreen(1);
		}
	}
	
	/**
	 * Puts info in place of the first entry in the store's shared shortcut list whose intent
	 * component equals info's; if nothing matches, the list is unchanged. Holding the list's
	 * monitor keeps other code that locks the same list from running during the swap. info's
	 * intent must have a component, because equals is called on it.
	 */
	public void replaceShortcut(ShortcutInfo info) {
		List allShortcuts = dataManager.getAllShortcuts();
		synchronized(allShortcuts) {
			int i = 0;
			for (int size = allShortcuts.size(); i < size; i++) {
				ShortcutInfo item = (ShortcutInfo) allShortcuts.get(i);
				if (info.intent.getComponent().equals(
						item.intent.getComponent())) {
					allShortcuts.set(i, info);
					break;
				}
			}
		}
	}
	
	/**
	 * Passes category through as given, even when it is null, whereas getShortcuts skips sorting
	 * when category is null.
	 */
	public void sortItems(List list, int sortType, String category) {
		sortShortcuts(list, sortType, category);
	}
	
	/**
	 * Hands ComparatorUtils a getter name chosen by sortType: getTitle for 0, getInstallDatetime
	 * as long for 1, getLaunchCount for 2 and getExistDateTime as long for 3. Any other value
	 * leaves the list as it is.
	 */
	private void sortShortcuts(List list, int sortType, String category) {
		switch (sortType) {
		case 0:
			ComparatorUtils.sortByMethod(list, "getTitle", null, null, category);
			break;
		case 1:
			ComparatorUtils.sortByMethodAsLong(list, "getInstallDatetime",
					null, null, category);
			break;
		case 2:
			// Before sorting, each shortcut whose intent filterEquals a recent app's intent takes
			// that app's launchCount, written into the shortcut object itself. If two recent
			// entries match one shortcut, the later one wins; shortcuts with no match keep their
			// current launchCount.
			List recentApps = LauncherApplication.getModelLoader()
					.getRecentApps();
			for (Iterator itor = recentApps.iterator(); itor.hasNext();) {
				RecentAppInfo app = (RecentAppInfo) itor.next();
				for (Iterator shortcut = list.iterator(); shortcut.hasNext();) {
					ShortcutInfo info = (ShortcutInfo) shortcut.next();
					if (info.intent.filterEquals(app.intent)) {
						info.launchCount = app.launchCount;
					}
				}
			}
			ComparatorUtils.sortByMethodAsInt(list, "getLaunchCount", null,
					null, category);
			break;
		case 3:
			ComparatorUtils.sortByMethodAsLong(list, "getExistDateTime",
					null, null, category);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Moves shortcuts whose package matches a widget advert to the front, keeping advert order.
	 * Adverts are walked from last to first and each match is inserted at index 0: with adverts
	 * [A, B], B moves to the front first and then A goes ahead of it, giving A, B, then the rest.
	 * Only the first matching shortcut per advert moves. Null adverts, null packnames and adverts
	 * with no match are skipped.
	 */
	public void promoteServingApps(List list) {
		// promote the serving items to the first
		if (null == list || list.size() < 1) {
			return;
		}
		CloudAdManager adManager = CloudAdManager.getInstance(LauncherApplication.getInstance().getApplicationContext());
		List widgetAdverts = adManager.getWidgetAdverts();
		if (widgetAdverts != null && widgetAdverts.size() > 0) {
			for (int i = widgetAdverts.size()-1; i >= 0; i--) {
				ServingApp app = (ServingApp) widgetAdverts.get(i);
				if (app != null && app.packname != null) {
					ShortcutInfo item = null;
					for (Iterator itor = list.iterator(); itor.hasNext();) {
						ItemInfo apps = (ItemInfo) itor.next();
						if (apps instanceof ShortcutInfo) {
							ShortcutInfo shortcut = (ShortcutInfo) apps;
							if (shortcut.componentName != null) {
								if (app.packname.equals(shortcut.componentName
										.getPackageName())) {
									item = shortcut;
									break;
								}
							}
						}
					}
					if (item != null) {
						// The remove and re-insert happen after the scan has ended, so the list
						// never changes while its iterator is still in use.
						list.remove(item);
						list.add(0, item);
					}
				}
			}
		}
	}
	
	/**
	 * Sorts only by getTitle (0) or getCreateDateTime (1); sort types 2 and 3 leave folder order
	 * as it is. Every folder child must be a ShortcutInfo.
	 */
	private void sortFolders(List list, int sortType, String category) {
		switch (sortType) {
		case 0:
			ComparatorUtils.sortByMethod(list, "getTitle", null, null, category);
			break;
		case 1:
			ComparatorUtils.sortByMethodAsLong(list, "getCreateDateTime",
					null, null, category);
			break;
		default:
			break;
		}
		// move the first folder holding the market app to the front
		boolean setFolderMarketFirst = false;
		for (Iterator folderItor = list.iterator(); folderItor.hasNext();) {
			UserFolderInfo folder = (UserFolderInfo) folderItor.next();
			for (Iterator childrenitor = folder.contents.iterator(); childrenitor.hasNext();) {
				ShortcutInfo child = (ShortcutInfo) childrenitor.next();
				if ("com.evrotia.intent.action.APP_MARKET".equals(child.intent.getAction())) {
					list.remove(folder);
					list.add(0, folder);
					setFolderMarketFirst = true;
					// This break is required: the list changed under a live iterator, and
					// advancing it would throw ConcurrentModificationException on the ArrayList
					// that getSortedItems passes in.
					break;
				}
			}
			if (setFolderMarketFirst) {
				break;
			}
		}
	}

	/**
	 * Builds the drawer order: sorted folders first, then the sorted top-level shortcuts that are
	 * not in getAllItems(), each given its index in the result. A shortcut with the market action
	 * is then moved to position 0. promoteServingApps runs last, so advert matches end up ahead
	 * even of that shortcut. index is assigned before these two moves, and the moves do not update
	 * it.
	 */
	public ArrayList getSortedItems(int sortType, String category) {
		ArrayList ret = new ArrayList();
		List list = getItems();
		List folders = new ArrayList();
		List shortcuts = new ArrayList();
		List allShortcuts = getAllItems();

		for (Iterator itor = list.iterator(); itor.hasNext();) {
			ItemInfo info = (ItemInfo) itor.next();
			if ((info instanceof UserFolderInfo)) {
				folders.add((UserFolderInfo) info);
			} else if ((info instanceof ShortcutInfo)) {
				shortcuts.add((ShortcutInfo) info);
			}
		}

		sortFolders(folders, sortType, category);
		sortShortcuts(shortcuts, sortType, category);

		ret.addAll(folders);
		for (Iterator itor = shortcuts.iterator(); itor.hasNext();) {
			ShortcutInfo info = (ShortcutInfo) itor.next();
			// Example: if getAllItems() holds S1 and the sorted shortcuts are S1 and S2, only S2
			// is added, and its index is folders.size().
			if (!allShortcuts.contains(info)) {
				ret.add(info);
				info.index = ret.size() - 1;
			}
		}

		for (Iterator itor = ret.iterator(); itor.hasNext();) {
			ItemInfo info = (ItemInfo) itor.next();
			if ((info instanceof ShortcutInfo)
					&& "com.evrotia.intent.action.APP_MARKET".equals(
							((ShortcutInfo) info).intent.getAction())) {
				ret.remove(info);
				ret.add(0, info);
				// The break follows the move straight away, since ret's iterator cannot go on once
				// ret has changed.
				break;
			}
		}
		promoteServingApps(ret);
		return ret;
	}
	
	/**
	 * The cached field is set before the persist call, so getSortType returns the new value even
	 * if updateWidgetSettings throws.
	 */
	public void setSortType(int sortType, Context context) {
		prefs.setSortType(sortType);
		this.sortType = sortType;
		PreferenceDataManager.getInstance(context).updateWidgetSettings(prefs);
	}
	
	public void removeItems(List list) {
		try {
			dataManager.deleteScreen(1);
			dataManager.saveItems(list, true);
			dataManager.deleteScreenItems(1);
		} finally {
			dataManager.setDefaultScreen(1);
		}
	}
	
	public void insertShortcut(ShortcutInfo info) {
		try {
			dataManager.deleteScreen(1);
			dataManager.updateShortcut(info, true);
			dataManager.deleteScreenItems(1);
		} finally {
			dataManager.setDefaultScreen(1);
		}
	}
	
	public void insertItems(List items) {
		try {
			dataManager.deleteScreen(1);
			dataManager.updateItems(items, true);
			dataManager.deleteScreenItems(1);
		} finally {
			dataManager.setDefaultScreen(1);
			
		}
	}
	
	/**
	 * Returns dataManager.getAllShortcuts(), the same list that replaceShortcut locks and that
	 * getSortedItems uses to exclude shortcuts.
	 */
	public List getAllItems() {
		return dataManager.getAllShortcuts();
	}
	
	public int getSortType() {
		return this.sortType;
	}
	
	/**
	 * If getScreenIndex throws, setDefaultScreen(1) still runs, the exception propagates, and no
	 * position is returned.
	 */
	public int findPosition(long id) {
		int position;
		try {
			dataManager.deleteScreen(1);
			position = dataManager.getScreenIndex(id);
			dataManager.deleteScreenItems(1);
		} finally {
		    dataManager.setDefaultScreen(1);
		}
		return position;
	}
}
