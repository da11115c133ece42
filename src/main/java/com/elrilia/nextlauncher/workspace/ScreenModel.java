/*
 * Keeps the workspace in memory (screens, the items on them, and folders keyed by id) and writes
 * changes into the screen, workspace and folder tables through the LauncherModel. Editing methods
 * such as addItemAt, placeItemSpan and moveItemToFolder set the item's fields, adjust the
 * in-memory lists through addToModel and removeFromModel, then insert or update rows. Loading goes
 * the other way: loadScreenItems reads a screen's rows in draw order and bindItem files each one
 * into items and folders. After that, loadWorkspace posts the Bind*Task runnables, which feed
 * items to the launcher callback chunk by chunk. An item's index is the position of its screen in
 * screens, while its screenId is that screen's database id.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import com.elrilia.data.FolderInfo;
import com.elrilia.data.IndexedItem;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ItemInfoFactory;
import com.elrilia.data.LiveFolderInfo;
import com.elrilia.data.ScreenInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.data.uri.FolderUri;
import com.elrilia.data.uri.ScreenUri;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.framework.ItemDataCallback;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;
import com.elrilia.framework.ScreenCallbackHolder;
import com.elrilia.framework.ScreenStore;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.advert.AdvertManager;
import com.elrilia.nextlauncher.market.DeskSettingsManager;
import com.elrilia.nextlauncher.gowidget.GoWidgetBaseInfo;
import com.elrilia.nextlauncher.gowidget.GoWidgetEntry;
import com.elrilia.nextlauncher.gowidget.GoWidgetManager;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds on ScreenCallbackHolder, which supplies the model, callbacks and paused fields used
 * below.
 */
public class ScreenModel extends ScreenCallbackHolder implements ScreenStore {

	/**
	 * clearScreen removes the screen, its rows and its items only when this is true; otherwise it
	 * just re-saves the screen count.
	 */
	boolean dbEnabled = false;

	/**
	 * Loaded workspace items across screens, each with index set to its screen position; the bind
	 * tasks read it by position.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Folder id (Long) to FolderInfo for user and live folders; these folders are also kept in
	 * items.
	 */
	HashMap folders = new HashMap();
	/**
	 * ScreenInfo entries ordered by position through the IndexedItem helpers.
	 */
	ArrayList screens = new ArrayList();
	/**
	 * App-market shortcuts held back from binding; loadWorkspace clears it and the bind tasks
	 * refill it when filtering is on.
	 */
	ArrayList appMarketItems = new ArrayList();
	/**
	 * Folders from which bindItem stripped app-market shortcuts.
	 */
	private ArrayList appMarketFolders = new ArrayList();

	private ScreenLoaderTask loadTask;

	boolean loaded;

	public ScreenModel(LauncherModel model) {
		super(model);
	}

	@Override
	public void onResume() {
		// Any loader still in flight is cancelled before a fresh one starts; run() is invoked
		// directly here, not handed to a thread.
		if (loadTask != null) {
			loadTask.cancel();
		}
		loadTask = new ScreenLoaderTask(this);
		loadTask.run();
	}

	@Override
	public void onPause() {
		if (loadTask != null) {
			loadTask.cancel();
		}
	}

	/**
	 * Linear search of screens by position; -1 means there is no such screen, which addItemAt and
	 * placeItemSpan treat as failure.
	 */
	private long getScreenId(int index) {
		for (ScreenInfo si : (ArrayList<ScreenInfo>) screens) {
			if (si.index == index) {
				return si.screenId;
			}
		}
		return -1L;
	}

	@Override
	public void addScreen(int screen) {
		// Make sure it's not larger than the current count
		int screenCount = screens.size();
		// Negative or too large positions become screenCount, so the screen is appended: with 3
		// screens, -1 and 7 both give 3, while 1 stays 1.
		screen = Math.min(screen < 0 ? screenCount : screen, screenCount);

		// Add the screen to the database
		ScreenInfo screenInfo = new ScreenInfo(screen);
		// deleteRows is called for the same index before the new screen's values are inserted.
		IndexedItem.indexAdd(screens, screenInfo, screen);
		ContentValues values = new ContentValues();
		screenInfo.writeObject(values, "screen");
		model.deleteRows(
				com.elrilia.data.uri.ScreenUri.uri, screen);
		model.insertValues(
				com.elrilia.data.uri.ScreenUri.uri, values);
		saveScreenCount(screens.size());
	}

	@Override
	public void clearScreen(int screen) {
		int screenCount = screens.size();
		// Out-of-range positions return early without re-saving the count.
		if (screen < 0 || screen >= screenCount) {
			return;
		}

		if (dbEnabled) {
			// screenId is read before indexDel drops the ScreenInfo, because it keys the workspace
			// rows to delete.
			long screenId = ((ScreenInfo) screens.get(screen)).screenId;
			// 移除当前屏中的item
			// 从models中删除
			IndexedItem.indexDel(screens, screen);

			String where = "idx=" + screen;
			model.deleteValues(
					com.elrilia.data.uri.ScreenUri.uri, where, null);
			where = "screenId=" + screenId;
			model.deleteValues(
					com.elrilia.data.uri.WorkspaceUri.uri, where, null);

			// Folder ids on the cleared position are gathered first and removed in a second loop,
			// since removing from the HashMap while iterating its entrySet would break the
			// iteration.
			ArrayList ids = new ArrayList();
			for (Map.Entry entry : (Set<Map.Entry>) folders.entrySet()) {
				Object id = entry.getKey();
				FolderInfo folder = (FolderInfo) entry.getValue();
				if (folder != null && screen == folder.index) {
					ids.add((Long) id);
				}
			}
			int idsCount = ids.size();
			for (int i = 0; i < idsCount; i++) {
				Long id = (Long) ids.get(i);
				folders.remove(id);
			}
			ids.clear();
			// The loop walks backwards so removing at i does not skip the next element; items on
			// the cleared screen go, and items on later screens move down one, so index 3 becomes
			// 2 when screen 1 is cleared.
			for (int i = items.size() - 1; i >= 0; i--) {
				IndexedItem item = (IndexedItem) items.get(i);

				if (item != null && screen == item.index) {
					items.remove(i);
				} else if (item != null && item.index > screen) {
					item.index = item.index - 1;
				}
			}
			LauncherApplication.getAppModel().insertRow(
					com.elrilia.data.uri.ScreenUri.uri, screen, "",
					"idx");
		}
		// Runs whether or not dbEnabled is set.
		saveScreenCount(screens.size());
	}

	@Override
	public boolean addItemAt(ItemInfo item, int screen, int x, int y) {
		// The position is resolved to a database screen id first; an unknown position aborts
		// before the other fields or any row are touched.
		item.screenId = getScreenId(screen);
		if (item.screenId == -1) {
			Log.d("ScreenModel", "add item failed, can not find screen "
					+ screen);
			return false;
		}
		item.index = screen;
		item.screenIndex = screen;
		item.cellX = x;
		item.cellY = y;

		// -1 marks an item that has no id yet.
		if (item.id == -1L) {
			item.id = item.generateNewId();
		}

		// An item that is rejected (wrong type, missing intent, already present) is neither
		// indexed nor written.
		if (!addToModel(item)) {
			Log.d("ScreenModel", "add item failed, item id " + item.id);
			return false;
		}

		// One more than the highest drawIndex already on the target screen.
		item.drawIndex = nextDrawIndex(item.screenId);
		ContentValues values = new ContentValues();
		// Orientation is the launcher's current orientation minus one. Without the launcher
		// activity, it comes from settings, as in placeItemSpan.
		if (LauncherApplication.getInstance().getLauncherActivity() != null) {
			item.screenOrientation = LauncherApplication.getInstance()
					.getLauncherActivity().getCurrentOrientation() - 1;
		} else {
			int screenOrientation = LauncherApplication.getPrefs().getScreenSettings()
					.getOrientation();
			// Setting 2 leaves the item's orientation as it was.
			if (screenOrientation != 2) {
				item.screenOrientation = screenOrientation;
			}
		}
		// In full-screen layouts top is remapped before the row is written.
		adaptItemToScreen(item);
		item.writeObject(values, "workspace");
		model.insertValues(
				com.elrilia.data.uri.WorkspaceUri.uri, values);
		return true;
	}

	@Override
	public boolean placeItemSpan(ItemInfo item, int screen, int x, int y,
			int spanx, int spany) {

		// Only items that already have an id can be moved, because the update targets the row by
		// id.
		if (!(item.id != -1L)) {
			return false;
		}

		long screenId = -1;

		// The item's own screenId is reused when it stays on the same screen; it is looked up only
		// when the screen changes.
		if (item.index != screen) {
			screenId = getScreenId(screen);
		} else {
			screenId = item.screenId;
		}
		if (screenId == -1) {
			Log.d("ScreenModel", "add item failed, can not find screen "
					+ screen);
			return false;
		}
		int drawIndex = nextDrawIndex(screenId);

		if (item.index != screen) {
			// 屏幕移动
			item.screenId = screenId;
			item.index = screen;
			item.screenIndex = screen;
		}

		ContentValues values = new ContentValues();
		if (LauncherApplication.getInstance().getLauncherActivity() != null) {
			item.screenOrientation = LauncherApplication.getInstance()
					.getLauncherActivity().getCurrentOrientation() - 1;
		} else {
			int screenOrientation = LauncherApplication.getPrefs().getScreenSettings()
					.getOrientation();
			 // With setting 2 and no launcher activity, it returns true without writing the new
			 // position or updating the row.
			 if (screenOrientation == 2) {
				 return true;
			 } else {
				 item.screenOrientation = screenOrientation;
			 }
		}
		// gridX and gridY are reset to -1 before adaptItemToScreen and move; the values passed to
		// move are then written to the row with this id.
		item.gridX = -1;
		item.gridY = -1;
		adaptItemToScreen(item);
		item.move(values, x, y, spanx, spany, drawIndex);
		long id = item.id;
		model.updateValues(
				com.elrilia.data.uri.WorkspaceUri.uri, values,
				"id=" + id, null);
		return true;
	}

	/**
	 * 获取当前屏绘制的index，第一个返回1
	 */
	private int nextDrawIndex(long screenId) {
		// Highest drawIndex among items with a matching screenId, plus one: draw indexes 2 and 5
		// give 6, and a screen with no items gives 1. Negative drawIndex values never lift dix
		// above 0.
		int dix = 0;
		for (int i = 0; i < items.size(); i++) {
			ItemInfo item = (ItemInfo) items.get(i);
			if (item.screenId == screenId && dix <= item.drawIndex) {
				dix = item.drawIndex;
			}
		}
		return dix + 1;
	}

	@Override
	public boolean addItemToScreen(ItemInfo item) {
		// Only rewrites the existing row by id from the item's current fields; it neither inserts
		// a row nor touches the in-memory lists.
		ContentValues values = new ContentValues();
		item.writeObject(values, "workspace");
		long id = item.id;
		model.updateValues(
				com.elrilia.data.uri.WorkspaceUri.uri, values,
				"id=" + id, null);
		return true;
	}

	public void scaleItemY(ItemInfo item) {
		WorkspaceMetrics workspaceMetrics = WorkspaceMetrics
				.getInstance(LauncherApplication.getInstance()
						.getApplicationContext());
		// Without full-screen, the top is written unchanged.
		if (!workspaceMetrics.fullScreen) {
			addItemToScreen(item);
			return;
		}

		int preHpageSize;
		int nowHpageSize;
		if (item.screenOrientation == 0) {
			preHpageSize = workspaceMetrics.leftPageRect.height();
			nowHpageSize = workspaceMetrics.leftPageRect.height()
					+ workspaceMetrics.bottomPadding;
		} else {
			preHpageSize = workspaceMetrics.rightPageRect.height();
			nowHpageSize = workspaceMetrics.rightPageRect.height()
					+ workspaceMetrics.bottomPadding;
		}

		// The item's vertical centre keeps the same fraction of the page height, from nowHpageSize
		// (height plus bottomPadding) back to preHpageSize. With top 100, height 40, pre 800 and
		// now 900, the centre 120 maps to about 106.7, so top becomes about 86.7 before
		// AngleUtil.round.
		float halfItemHeight = item.height * 0.5f;
		item.top = AngleUtil.round((((item.top + halfItemHeight) / nowHpageSize)
				* preHpageSize - halfItemHeight));

		addItemToScreen(item);
	}

	@Override
	public boolean removeItemFromScreen(ItemInfo item) {
		long id = item.id;
		// The in-memory entry goes first; for user folders (type 2) the folder's content rows are
		// deleted too, then the workspace row by id.
		removeFromModel(item);
		switch (item.itemType) {
			case 2 : // folder
				UserFolderInfo folder = (UserFolderInfo)item;
				model.deleteValues(FolderUri.uri,
						"folderId=" + String.valueOf(folder.id), null);
				break;
		}

		model.deleteValues(WorkspaceUri.uri,
				"id=" + id, null);
		return true;
	}

	@Override
	public boolean moveItemToFolder(ItemInfo shortcut, long folderid, int index) {
		// Only a UserFolderInfo found in folders can receive items, and only ShortcutInfo items;
		// anything else returns false with no change.
		FolderInfo folder = (FolderInfo) folders.get(folderid);
		if (folder != null && (folder instanceof UserFolderInfo)) {
			if (shortcut instanceof ShortcutInfo) {
				UserFolderInfo userFolder = (UserFolderInfo) folder;
				ShortcutInfo item = (ShortcutInfo) shortcut;
				// A negative index appends after the folder's current contents.
				item.index = index >= 0 ? index : userFolder.contents.size();
				if (item.id == -1L) {
					item.id = item.generateNewId();
				}
				// screenId -1 together with refId is how removeFromModel recognises a shortcut
				// inside a folder.
				item.screenId = -1L;
				item.refId = folderid;
				final ContentValues values = new ContentValues();
				values.put("folderId", folderid);
				item.writeObject(values, "folder");
				// A folder row is inserted; the folder's in-memory contents are not changed here.
				model.insertValues(
						com.elrilia.data.uri.FolderUri.uri, values);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean removeItemFromFolder(ItemInfo shortcut, long folderid,
			boolean remove) {
		FolderInfo folder = (FolderInfo) folders.get(folderid);
		if (folder != null && (folder instanceof UserFolderInfo)) {
			if (shortcut instanceof ShortcutInfo) {
				UserFolderInfo userFolder = (UserFolderInfo) folder;
				ShortcutInfo item = (ShortcutInfo) shortcut;
				// refId is cleared and the folder row matching both folder id and item id is
				// deleted; the in-memory contents stay as they are.
				item.refId = -1L;
				String where = "folderId=? and id =?";
				model.deleteValues(
						com.elrilia.data.uri.FolderUri.uri, where,
						new String[]{String.valueOf(userFolder.id),
								String.valueOf(item.id)});
				return true;
			}
		}
		return false;
	}

	@Override
	public void moveScreen(int from, int to) {
		// The screens are reordered, then item indexes are relabelled in three passes: items on to
		// are parked at -1, items in between shift one step, and parked items take from. With from
		// 1 and to 3, items on 3 go to 1, and items on 1 and 2 go to 2 and 3. A negative from does
		// nothing, and no rows are written.
		if (from >= 0) {
			IndexedItem.indexMove(screens, from, to);
			// 屏幕交换时，屏幕上的item的index信息也要改变
			int count = items.size();
			for (int i = 0; i < count; i++) {
				IndexedItem item = (IndexedItem) items.get(i);
				if (item != null && item.index == to) {
					item.index = -1;
				}
			}
			for (int i = 0; i < count; i++) {
				IndexedItem item = (IndexedItem) items.get(i);
				if (from < to) {
					if (item != null && item.index >= from && item.index < to) {
						item.index++;
					}
				} else if (from > to) {
					if (item != null && item.index > to && item.index <= from) {
						item.index--;
					}
				}
			}
			for (int i = 0; i < count; i++) {
				IndexedItem item = (IndexedItem) items.get(i);
				if (item != null && item.index == -1) {
					item.index = from;
				}
			}
		}
	}

	/**
	 * Adds an item to the in-memory lists. Returns false if the item is
	 * invalid or already present.
	 */
	private boolean addToModel(ItemInfo item) {
		if (item == null) {
			return false;
		}

		final int itemType = item.itemType;
		if (itemType == 1) { // shortcut
			ShortcutInfo si = null;
			if (item instanceof ShortcutInfo) {
				si = (ShortcutInfo) item;
			}
			// Shortcuts need a ShortcutInfo with an intent and must not already be in items.
			if (si == null || si.intent == null || items.contains(item)) {
				return false;
			}
			items.add(item);
			return true;
		} else if (itemType == 4) { // app widget
			LauncherAppWidgetInfo appWidgetInfo = null;
			// A GoWidgetBaseInfo is not stored itself; a new LauncherAppWidgetInfo built from its
			// widgetId is added in its place.
			if ((item instanceof GoWidgetBaseInfo)) {
				appWidgetInfo = new LauncherAppWidgetInfo(item.widgetId);
			} else {
				appWidgetInfo = (LauncherAppWidgetInfo) item;
			}
			if (!items.contains(appWidgetInfo)) {
				items.add(appWidgetInfo);
			} else {
				return false;
			}
			return true;
		} else if (itemType == 3) { // live folder
			final LiveFolderInfo liveFolderInfo = (LiveFolderInfo) item;
			if (liveFolderInfo.intent != null) {
				// Live folders need an intent and are registered in both folders and items.
				if (!folders.containsKey(item.id) && !items.contains(item)) {
					folders.put(item.id, liveFolderInfo);
					items.add(liveFolderInfo);
				} else {
					return false;
				}
			} else {
				return false;
			}
			return true;
		} else if (itemType == 2) { // user folder
			final UserFolderInfo folderInfo = (UserFolderInfo) item;
			// User folders go into items and folders; one already known by id, or already present
			// in items, is rejected.
			if (!folders.containsKey(item.id) && !items.contains(item)) {
				items.add(item);
				if (!folders.containsKey(folderInfo.id)) {
					folders.put(item.id, folderInfo);
				}
			} else {
				return false;
			}
			return true;
		}
		// Any other item type is rejected.
		return false;
	}

	private void removeFromModel(ItemInfo item) {
		if (item == null) {
			return;
		}
		item.unbind();

		// A shortcut inside a folder is removed from that folder.
		if (item instanceof ShortcutInfo) {
			ShortcutInfo si = (ShortcutInfo) item;
			// screenId -1 with the refId of a folder of this model means the shortcut sits in that
			// folder. It is then taken from that folder only, not from items. A desktop icon taken
			// into a dock folder also gets screenId -1 and the dock folder's refId, and leaves items.
			if (si.screenId == -1L && si.refId != -1L && folders.get(si.refId) != null) {
				UserFolderInfo folder = (UserFolderInfo) folders.get(si.refId);
				folder.remove(si);
			} else {
				items.remove(item);
			}
		} else if (item instanceof LauncherAppWidgetInfo) {
			items.remove(item);
		} else if (item instanceof FolderInfo) {
			// Folders leave both the map and items, undoing the two entries addToModel makes.
			final FolderInfo folderInfo = (FolderInfo) item;
			folders.remove(folderInfo.id);
			items.remove(item);
		}
	}

	public void loadWorkspace() {
		// The start time is passed on to BindEndTask.
		final long t = SystemClock.uptimeMillis();
		// If there is no callback reference, or its get() returns null, nothing is posted.
		if (callbacks != null) {
			final ItemDataCallback callbacks = (ItemDataCallback) this.callbacks.get();
			if (callbacks == null) {
				Log.w("ScreenModel", "LoaderTask running with no launcher");
				return;
			}

			// Posting order: finish task, current-screen chunks, other-screen chunks, then the
			// start and end tasks.
			model.postTask(new BindFinishTask(this, callbacks));
			// currentscreen is 2 at first.
			int currentScreen = 2;
			if (callbacks != null) {
				// The screen treated as current is the value getPageCount() returns.
				currentScreen = callbacks.getPageCount();
			}
			int count = items.size();
			int pageItemCount = 6;
			boolean removeAppMarketItem = DeskSettingsManager.getInstance(
					LauncherApplication.getInstance()
							.getApplicationContext()).shouldRemoveAppMarketItem();
			// Cleared before the bind tasks refill it.
			appMarketItems.clear();
			// Items are split into chunks of pageItemCount, so 14 items give (0,6), (6,6) and
			// (12,2). Each chunk gets one task for the current screen and, in the second loop, one
			// for the other screens, so each item is bound or filtered by one of the two.
			for (int i = 0; i < count; i += pageItemCount) {
				int num = (i + pageItemCount <= count) ? pageItemCount : count
						- i;
				model.postTask(new BindScreenItemsTask(this, callbacks, i, num,
						currentScreen, removeAppMarketItem));
			}
			for (int i = 0; i < count; i += pageItemCount) {
				int num = (i + pageItemCount <= count) ? pageItemCount : count
						- i;
				model.postTask(new BindOtherScreensTask(this, callbacks, i, num,
						currentScreen, removeAppMarketItem));
			}
			model.postTask(new BindStartTask(this));
			model.postTask(new BindEndTask(this, t));
		}
	}

	/**
	 * Reads one screen's rows in ascending drawIndex order and stops early once paused is set; the
	 * cursor is closed in finally even if a row fails.
	 */
	void loadScreenItems(long screenId, int index, List invalidIds) {
		// Load all the items that are on the current screen
		Cursor c = model.queryData(
				com.elrilia.data.uri.WorkspaceUri.uri, null,
				"screenId=?", new String[] { String.valueOf(screenId) },
				"drawIndex ASC ");
		try {
			while (!paused && c != null && c.moveToNext()) {
				final ItemInfo item = ItemInfoFactory.createItemInfo(c.getInt(c
						.getColumnIndexOrThrow("itemType")));
				if (item != null) {
					// The caller's screen position is set on the item before readObject fills its
					// other fields from the row.
					item.index = index;
					item.screenIndex = index;
					item.readObject(c, "workspace");
					bindItem(item, invalidIds);
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private void bindItem(ItemInfo item, List invalidIds) {
		switch (item.itemType) {
			case 1 : // shortcut
				final ShortcutInfo shortcut = (ShortcutInfo) item;
				// When refreshAppInfo returns true, the item's row is rewritten before its icon is
				// set.
				if (AdvertManager.getInstance().refreshAppInfo(item)) {
					addItemToScreen(item);
				}
				shortcut.setIcon(LauncherApplication.getIconModel().getIcon(
						shortcut));
				model.insertShortcut(shortcut);
				// A shortcut with a default icon, or a fake item, is still kept but marked exists
				// = false.
				if (LauncherApplication.getIconModel().isDefaultIcon(shortcut.getIcon())
						|| AdvertManager.isFakeItem(shortcut)) {
					shortcut.exists = false;
				}
				// Shortcuts without an intent are not kept; their ids go to invalidIds for the
				// caller.
				if (shortcut.intent != null) {
					items.add(item);
				} else {
					invalidIds.add(item.id);
				}
				break;
			case 2 : // user folder
				// Untitled folders get the default folder-name string.
				if (item.title == null) {
					item.title = LauncherApplication.getInstance()
							.getResources().getString(R.string.folder_name);
				}
				folders.put(item.id, (FolderInfo) item);
				model.saveFolder((UserFolderInfo) item);
				DeskSettingsManager settingsManager = DeskSettingsManager
						.getInstance(LauncherApplication.getInstance()
								.getApplicationContext());
				boolean removeAppMarketItem = settingsManager.shouldRemoveAppMarketItem();

				if (removeAppMarketItem) {
					// App-market shortcuts are collected first and removed afterwards, so the
					// contents list is not changed while it is being iterated; the folder is then
					// recorded in appMarketFolders.
					ArrayList<ShortcutInfo> marketShortcuts = new ArrayList<ShortcutInfo>();
					boolean find = false;
					for (ShortcutInfo shortcutInfo : (ArrayList<ShortcutInfo>) ((UserFolderInfo) item).contents) {
						if ("com.evrotia.intent.action.APP_MARKET".equals(shortcutInfo.intent
								.getAction())) {
							marketShortcuts.add(shortcutInfo);
							find = true;
						}
					}
					if (find) {
						for (ShortcutInfo shortcutInfo : marketShortcuts) {
							((UserFolderInfo) item).remove(shortcutInfo);
						}
						marketShortcuts.clear();
						appMarketFolders.add(item);
					}
				}
				// The folder joins items whether or not anything was stripped.
				items.add(item);
				break;
			case 3 : // live folder
				LiveFolderInfo liveFolder = (LiveFolderInfo) item;
				// Live folders without an intent are recorded as invalid and not added.
				if (liveFolder.intent == null) {
					invalidIds.add(liveFolder.id);
					break;
				}
				folders.put(item.id, liveFolder);
				items.add(liveFolder);
				break;
			case 4 : // app widget
				final LauncherAppWidgetInfo appWidget = (LauncherAppWidgetInfo) item;
				LauncherHost launcherHost = LauncherApplication.getInstance()
						.getLauncherActivity();
				// Ids that GoWidgetManager recognises are converted only when a launcher activity
				// exists and the info is selected, its package is installed and a widget config is
				// found. The info is then pointed at the entry's provider package and class and
				// marked is3d and unselected. The item gets an intent for that component, its row
				// is rewritten, and the info is added to the manager.
				if (launcherHost != null) {
					if (GoWidgetManager.isGoWidgetId(appWidget.widgetId)) {
						GoWidgetBaseInfo info = launcherHost.getFrameworkHandler()
								.getGoWidgetManager().getInfoById(appWidget.widgetId);

						if (info != null && info.selected
								&& AppUtils.isPackageInstalled(
										launcherHost.getContext(),
										info.packageName)
								&& LauncherApplication.getGowidgetManager()
										.getWidgetConfig(info.packageName, info.type) != null) {
							GoWidgetEntry gowidgetEntry = LauncherApplication
									.getGowidgetManager().getEntry(info.packageName);
							info.packageName = gowidgetEntry.providerInfo.provider
									.getPackageName();
							info.entry = gowidgetEntry.providerInfo.provider
									.getClassName();
							info.is3d = true;
							info.selected = false;
							appWidget.intent = new Intent();
							appWidget.intent
									.setComponent(gowidgetEntry.providerInfo.provider);
							addItemToScreen(appWidget);
							launcherHost.getFrameworkHandler().getGoWidgetManager()
									.add(info, true);
						}
					}
				}

				// When refreshAppInfo returns true, the widget is removed from the model and the
				// database and never joins items.
				if (AdvertManager.getInstance().refreshAppInfo(item)) {
					removeItemFromScreen(item);
					return;
				}

				items.add(appWidget);
				break;
		}
	}

	private void adaptItemToScreen(ItemInfo item) {
		Context context = LauncherApplication.getInstance()
				.getApplicationContext();
		WorkspaceMetrics wm = WorkspaceMetrics.getInstance(context);

		// Only full-screen layouts adjust top.
		if (!wm.fullScreen) {
			return;
		}
		int height = 0;
		// Remap height is the icon total height for shortcuts and user folders. Widgets use their
		// own height, or spanY times cellHeight when it is -1 (span 2 with cellHeight 100 gives
		// 200). Widgets with left and top both -1 are left alone, and other types use 0.
		if (item.itemType == 1
				|| item.itemType == 2) {
			height = wm.iconTotalHeight;
		} else if (item.itemType == 4) {
			if (item.left == -1 && item.top == -1) {
				return;
			}
			height = item.height;
			if (height == -1) {
				height = item.spanY * wm.cellHeight;
			}
		}

		WorkspaceRemapper remapper = WorkspaceRemapper.getInstance(context);
		// top is replaced by the remapper's cell position for that height.
		item.top = remapper.getCellPosition(item.top, height,
				1);
	}

	void saveScreenCount(int screenCount) {
		// The count goes to the ErrorReport preferences under SCREEN_COUNT; commit writes
		// synchronously, and any exception is printed and swallowed.
		SharedPreferences prefs = LauncherApplication.getInstance()
				.getSharedPreferences("ErrorReport", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("SCREEN_COUNT", screenCount);
		try {
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean addItemsToFolderScreen(ArrayList items, long folderId) {
		boolean result = false;
		if (items != null && items.size() != 0) {
			// Shortcuts go in at positions 0, 1, 2 in list order; only the last move decides the
			// result, so [ok, failed] returns false and [failed, ok] returns true.
			int startindex = 0;
			Iterator<ShortcutInfo> iterator = items.iterator();
			while (iterator.hasNext()) {
				ShortcutInfo info = iterator.next();
				result = moveItemToFolder(info, folderId, startindex);
				startindex++;
			}
		}
		return result;
	}

	@Override
	public boolean removeItemsFromFolder(ArrayList items, long folderId) {
		// As with adding, only the last item decides the result, and an empty or null list returns
		// false.
		boolean result = false;
		if (items != null && items.size() != 0) {
			Iterator<ShortcutInfo> iterator = items.iterator();
			while (iterator.hasNext()) {
				ShortcutInfo info = iterator.next();
				result = removeItemFromFolder(info, folderId, false);
			}
		}
		return result;
	}

	@Override
	public ArrayList getScreenItems() {
		// Returns the model's own list, so callers see and can change live state.
		return items;
	}

	/**
	 * 获取被过滤掉的appmarket图标items
	 */
	public ArrayList getAppMarketItems() {
		return appMarketItems;
	}

	/**
	 * 获取含有appmarket图标且已经剔除appmarket图标的folders
	 */
	public ArrayList getAppMarketFolders() {
		return appMarketFolders;
	}
}
