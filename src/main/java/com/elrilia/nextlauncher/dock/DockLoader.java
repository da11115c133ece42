/*
 * Background loader for the dock. On run it prepares widgets and wallpapers. If the manager is not
 * yet initialized, it loads the items from storage, gives shortcuts and user folders to the model,
 * and fills each dock item from its converted info. It drops entries without an intent and
 * renumbers the rest. It then posts a DockLoadCallback on the model so the callback registered on
 * the manager receives the items. Setting mCancelled through cancel makes each stage stop early,
 * without notifying.
 */
package com.elrilia.nextlauncher.dock;

import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.LiveFolderInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.ItemDataCallback;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.advert.AdvertManager;
import com.elrilia.nextlauncher.market.DeskSettingsManager;

import java.util.ArrayList;

/**
 * <br>类描述: 后台加载dock负责类
 */
class DockLoader implements Runnable {
	/**
	 * Shared manager; this loader reads and writes its dockItems, initialized, model, callbacks
	 * and marketFolders.
	 */
	final DockDataManager mDockDataManager;
	private boolean mCancelled;

	DockLoader(DockDataManager dockDataManager) {
		mDockDataManager = dockDataManager;
		mCancelled = false;
	}

	/**
	 * Sets the flag under this object's lock and wakes one thread waiting on that lock.
	 */
	public void cancel() {
		synchronized (this) {
			mCancelled = true;
			notify();
		}
	}

	/**
	 * Cancellation is checked once here; later checks in loadItems, refreshItems and notifyLoaded
	 * catch a cancel that arrives mid-run.
	 */
	public void run() {
		if (!mCancelled) {
			LauncherApplication.getGowidgetManager().prepare();
			LauncherApplication.getInstance().getWallpaperManager().getWallpapers();
			loadItems();
		}
	}

	private void loadItems() {
		// Items are loaded from storage only until one run completes uncancelled; after that, runs
		// go straight to notifying.
		if (!mDockDataManager.initialized) {
			refreshItems();
			// 是否中断
			if (mCancelled) {
				return;
			}
			mDockDataManager.initialized = true;
		}
		notifyLoaded();
	}

	private void refreshItems() {
		mDockDataManager.dockItems = mDockDataManager.loadDockItems();
		// On a null or empty load, a missing model or a cancel, it returns before the loop, so
		// removeMissingItems is not reached either.
		if (mDockDataManager.dockItems == null || mDockDataManager.dockItems.size() <= 0
				|| mDockDataManager.model == null || mCancelled) {
			return;
		}
		ArrayList<Long> removeIds = new ArrayList<Long>();
		boolean needRemoveAppMarket = DeskSettingsManager.getInstance(LauncherApplication.getInstance().getApplicationContext())
				.isMarketRemoved();
		for (DockItemInfo dockItem : (ArrayList<DockItemInfo>) mDockDataManager.dockItems) {
			// A cancel in the middle of the loop skips each remaining item through continue; the
			// queued removals still run afterwards.
			if (dockItem == null || mCancelled) {
				continue;
			}
			ItemInfo itemInfo = dockItem.changeToItemInfo();
			if(itemInfo == null) {
				continue;
			}
			switch (itemInfo.itemType) {
				// 快捷方式
				case 1 :{
					ShortcutInfo sc = (ShortcutInfo) itemInfo;
					// When refreshAppInfo reports a change, the dock item is saved and the
					// shortcut is converted again, so the steps below see the refreshed data.
					if (AdvertManager.getInstance().refreshAppInfo(dockItem)) {
						mDockDataManager.updateDockItem(dockItem);
						sc = (ShortcutInfo) dockItem.changeToItemInfo();
					}
					sc.setIcon(LauncherApplication.getIconModel().getIcon(sc));
					mDockDataManager.model.insertShortcut(sc);
					if (LauncherApplication.getIconModel().isDefaultIcon(sc.getIcon())
							|| AdvertManager.isFakeItem(sc)) {
						sc.iconNeedsUpdate = false;
					}
					// A shortcut without an intent is queued by id for removal instead of being
					// bound.
					if (sc.intent != null) {
						dockItem.initDataByItemInfo(sc);
					} else {
						removeIds.add(itemInfo.id);
					}
					break;
				}
				// 用户文件夹
				case 2:
					UserFolderInfo uFolderInfo = (UserFolderInfo) itemInfo;
					mDockDataManager.model.saveFolder(uFolderInfo);
					// 组装folder
					dockItem.initDataByItemInfo(uFolderInfo);
					// When the market setting is removed, folder entries whose intent action
					// equals that market action are gathered first, removed after the loop over
					// contents ends, and the folder is recorded in marketFolders.
					if (needRemoveAppMarket) {
						ArrayList<ShortcutInfo> marketItems = new ArrayList<ShortcutInfo>();
						boolean hasMarket = false;
						for (ShortcutInfo si : (ArrayList<ShortcutInfo>) uFolderInfo.contents) {
							if ("com.evrotia.intent.action.APP_MARKET".equals(si.intent.getAction())) {
								marketItems.add(si);;
								hasMarket = true;
							}
						}
						if (hasMarket) {
							for (ShortcutInfo market : marketItems) {
								uFolderInfo.remove(market);
							}
							mDockDataManager.marketFolders.add(itemInfo);
						}
					}
					break;
				// LiveFolder
				case 3:
					LiveFolderInfo liveFolderInfo = (LiveFolderInfo) itemInfo;
					// A live folder without an intent is queued for removal like a shortcut.
					if (liveFolderInfo.intent != null) {
						// 组装liveFolder
						dockItem.initDataByItemInfo(liveFolderInfo);
					} else {
						removeIds.add(itemInfo.id);
					}
					break;
				default :
					break;
			}
		}
		removeMissingItems(removeIds);
	}
	
	/**
	 * Removes the queued items from both the list and storage, then renumbers each screen's rest
	 * 0..n-1 so no gaps remain. For example, removing index 1 from [0,1,2] gives [0,1].
	 */
	private void removeMissingItems(ArrayList<Long> removeIds) {
		if (mDockDataManager.dockItems == null 
				|| removeIds == null
				|| removeIds.size() <= 0) {
			return;
		}
		for (Long id : removeIds) {
			DockItemInfo info = findItemById(id);
			if (info != null) {
				mDockDataManager.dockItems.remove(info);
				mDockDataManager.deleteDockItemAndContents(info);
			}
		}
		final int count = mDockDataManager.dockItems.size();
		long screen = -1L;
		int k = 0;
		// Numbering restarts whenever screenId differs from the previous entry, so each screen's
		// items must sit next to each other in the list. Every item is written back, even if its
		// index is unchanged. Example: screens A, A, B with indexes 0, 2, 1 become 0, 1, 0.
		for (int i = 0; i < count; i++) {
			final DockItemInfo info = (DockItemInfo) mDockDataManager.dockItems.get(i);
			if (screen != info.screenId) {
				screen = info.screenId;
				k = 0;
			}
			info.index = k++;
			mDockDataManager.updateDockItem(info);
		}
	}
	
	/**
	 * Linear scan for the first non-null item with the given id; returns null when the list is
	 * null or nothing matches.
	 */
	public DockItemInfo findItemById(Long id) {
		if (mDockDataManager.dockItems != null) {
			for (DockItemInfo info : (ArrayList<DockItemInfo>) mDockDataManager.dockItems) {
				if (info != null && info.id == id) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * Posts the load result to the model's queue only if a callback is still held, the model
	 * exists and no cancel has arrived.
	 */
	private void notifyLoaded() {
		if (mDockDataManager.callbacks != null) {
			ItemDataCallback callbacks = (ItemDataCallback) mDockDataManager.callbacks.get();
			if (callbacks != null && mDockDataManager.model != null && !mCancelled) {
				mDockDataManager.model.postTask(new DockLoadCallback(this, callbacks));
			}
		}
	}
}
