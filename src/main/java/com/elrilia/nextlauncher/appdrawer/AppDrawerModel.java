/*
 * Keeps the drawer's in-memory list of shortcuts and folders in step with the appdrawer and folder
 * tables. clearAll rebuilds the list by reading saved drawer rows in idx order and matching each
 * one against a copy of the live app list. Each matched app is removed from the copy, so apps left
 * over at the end have no saved row and are appended as new entries. Writes are not run directly:
 * methods build SQL strings into pendingSqlStatements. A batch is opened by deleteScreen(0), sent
 * by deleteScreenItems(0) and closed by setDefaultScreen(0) in a finally block.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.data.uri.AppDrawerUri;
import com.elrilia.data.uri.FolderUri;
import com.elrilia.framework.ItemDataCallback;
import com.elrilia.framework.ItemStore;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;
import com.elrilia.framework.ScreenCallbackHolder;
import com.elrilia.nextlauncher.advert.AdvertManager;
import com.elrilia.nextlauncher.folder.FolderDataManager;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.settings.AppListHelper;
import com.elrilia.nextlauncher.market.DeskSettingsManager;
import com.elrilia.util.IntentCursorHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppDrawerModel extends ScreenCallbackHolder implements ItemStore {

	/**
	 * Holds ShortcutInfo and UserFolderInfo entries in drawer order. getAllItems returns this same
	 * list, so callers see every later change to it.
	 */
	private List items = new LinkedList();

	public AppDrawerModel(LauncherModel model) {
		super(model);
	}

	public List getAppList() {
		return model.getAppWidgets();
	}

	/**
	 * The batch is always closed in finally, so batchToken returns to -1 even if queuing the
	 * folder insert throws.
	 */
	@Override
	public boolean moveShortcutTo(final ShortcutInfo info, final long refId,
			final int index) {
		boolean success = false;
		try {
			this.deleteScreen(0);
			success = this.moveToFolderAt(info, refId, index);
			this.deleteScreenItems(0);
		} finally {
			this.setDefaultScreen(0);
		}
		return success;
	}

	@Override
	public boolean removeShortcutFromFolder(final ShortcutInfo info, final long refId) {
		boolean success = false;
		try {
			this.deleteScreen(0);
			removeFromFolder(info, refId);
			this.deleteScreenItems(0);
			success = true;
		} finally {
			this.setDefaultScreen(0);
		}
		return success;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
		// The list is rebuilt before the callback task is posted, so the loading state is cleared
		// only after the new list exists.
		clearAll();
		if (this.callbacks != null) {
			ItemDataCallback callback = (ItemDataCallback) this.callbacks
					.get();
			if (callback != null) {
				model.postTask(new ModelCallbackRunnable(this, callback));
			}
		}
	}

	@Override
	public void clearAll() {
		UserFolderInfo folderInfo;
		synchronized (items) {
			items.clear();
			model.getFolders().clear();
			// Works on a copy so takeShortcutByIntent can remove the apps it claims without
			// changing the model's own list.
			List serivewidgets = new ArrayList(getAppList());

			DeskSettingsManager deskSettingsManager = DeskSettingsManager.getInstance(
					LauncherApplication.getInstance()
							.getApplicationContext());
			boolean hideMarket = deskSettingsManager.shouldHideMarket();
			AppListHelper.arrange(serivewidgets);

			// When a saved row's component matches one of these entries, the shortcut is saved
			// through notifyShortcutState, flagged, and kept out of the drawer list.
			Collection widgets = model.getAllEntries();
			Cursor c = model.queryData(
					AppDrawerUri.uri, null, null, null, "idx ASC");
			try {
				this.deleteScreen(0);
				while (c != null && c.moveToNext()) {

					boolean matched = false;
					int itemType = getIntColumn(c, "itemType");
					
					// Type 1 is a plain shortcut and type 2 is a folder, the same values that
					// addToFolder and moveFolder write.
					if (itemType == 1) {
						Intent intent = IntentCursorHelper
								.readIntent(c, "intent");
						ShortcutInfo shortcutInfo = takeShortcutByIntent(
								serivewidgets, intent);
						
						if (shortcutInfo != null) {
							// The market entry is skipped when hidden. It has already been taken
							// out of serivewidgets, so it is not appended again at the end.
							if (hideMarket && shortcutInfo.intent != null
									&& "com.evrotia.intent.action.APP_MARKET"
											.equals(shortcutInfo.intent
													.getAction())) {
								continue;
							}
							
							shortcutInfo.readObject(c, "appdrawer");
							// A row that matches an installed app but was stored as missing is
							// marked present, both in memory and in the drawer table.
							if (!shortcutInfo.exists) {
								markExisting(shortcutInfo);
							}
							
							Iterator<Intent> it = widgets.iterator();
							while (it.hasNext()) {
								Intent item = it.next();
								if (intent.getComponent().equals(
										item.getComponent())) {
									notifyShortcutState(shortcutInfo, false);
									shortcutInfo.flag = true;
									matched = true;
									break;
								}
							}
							if (!matched) {
								this.items.add(shortcutInfo);
							}
						} else {
							// No installed app matches this row. It is kept as a placeholder with
							// exists false, and a stored isExist of 1 is reset to 0.
							int isExist = getIntColumn(c, "isExist");
							if (isExist == 1) {
								markMissing(getLongColumn(c, "id"));
							}
							ShortcutInfo shortcutInfo2 = new ShortcutInfo();
							shortcutInfo2.readObject(c, "appdrawer");
							shortcutInfo2.exists = false;

							model.insertShortcut(shortcutInfo2);
							
							Iterator<Intent> iter = widgets.iterator();
							while (iter.hasNext()) {
								Intent item = iter.next();
								if (intent.getComponent().equals(
										item.getComponent())) {
									notifyShortcutState(shortcutInfo2, false);
									shortcutInfo2.flag = true;
									matched = true;
									break;
								}
							}
							if (!matched) {
								this.items.add(shortcutInfo2);

							}
						}
					} else if (itemType == 2) {
						long refIdLong = getLongColumn(c, "id");
						// Reads the folder's contents by folder id in idx order. The same matching
						// rules as for top-level rows apply, but with the folder table.
						Cursor folderItemCursor = model.queryData(
								FolderUri.uri, null, "folderId=" + refIdLong,
								null, "idx ASC");
						try {
							// effectiveItems means the folder had at least one content row,
							// including skipped market rows. hasValues means at least one item
							// survived. A folder with no content rows is deleted; a folder whose
							// rows were all skipped or matched is left out of the list, but its
							// row is kept.
							boolean effectiveItems = false;
							boolean hasValues = false;
							ArrayList folderItems = new ArrayList();
							while (folderItemCursor != null
									&& folderItemCursor.moveToNext()) {
								matched = false;
								Intent intent = IntentCursorHelper
										.readIntent(folderItemCursor, "intent");
								ShortcutInfo sinfo = takeShortcutByIntent(
										serivewidgets, intent);
								if (sinfo != null) {
									if (hideMarket
											&& sinfo.intent != null
											&& "com.evrotia.intent.action.APP_MARKET"
													.equals(sinfo.intent
															.getAction())) {
										effectiveItems = true;
										continue;
									}
									sinfo.readObject(folderItemCursor, "folder");
									if (!sinfo.exists) {
										markInFolderExisting(sinfo);
									}
									Iterator<Intent> itr = widgets.iterator();
									while (itr.hasNext()) {
										Intent it = itr.next();
										if (intent.getComponent().equals(
												it.getComponent())) {
											notifyShortcutState(sinfo, false);
											sinfo.flag = true;
											matched = true;
											break;
										}
									}
									if (!matched) {
										hasValues = true;
										folderItems.add(sinfo);
									}
								} else {
									int isExist = getIntColumn(folderItemCursor,
											"isExist");
									if (isExist == 1) {
										markInFolderMissing(getLongColumn(
												folderItemCursor, "id"));
									}
									ShortcutInfo shortcutInfo2 = new ShortcutInfo();
									shortcutInfo2.readObject(folderItemCursor,
											"folder");
									shortcutInfo2.exists = false;

									model.insertShortcut(shortcutInfo2);

									Iterator<Intent> iter = widgets.iterator();
									while (iter.hasNext()) {
										Intent item = iter.next();
										if (intent.getComponent().equals(
												item.getComponent())) {
											notifyShortcutState(shortcutInfo2,
													false);
											shortcutInfo2.flag = true;
											matched = true;
											break;
										}
									}
									if (!matched) {
										hasValues = true;
										folderItems.add(shortcutInfo2);
									}
								}
								effectiveItems = true;
							}
							if (effectiveItems) {
								if (hasValues) {
									int len = folderItems.size();
									if (len > 0) {
										folderInfo = new UserFolderInfo();
										// The folder's own fields come from the drawer row, not
										// from the folder-content cursor.
										folderInfo.readObject(c, "appdrawer");
										for (int i = 0; i < len; i++) {
											folderInfo
													.add((ShortcutInfo) folderItems
															.get(i));
										}
										this.items.add(folderInfo);
									}
								}

							} else {
								this.removeItemById(refIdLong);
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						} finally {
							if (folderItemCursor != null) {
								folderItemCursor.close();
							}
						}

					}
				}
				// Apps still in the copy had no saved row. Each is placed after the current items
				// at size + i with a new id. For example, with 10 items the leftovers get indexes
				// 10, 11 and so on.
				if (!serivewidgets.isEmpty()) {
					int size = this.items.size();
					int i = 0;
					boolean has_mark = false;
					for (ShortcutInfo s : (List<ShortcutInfo>) serivewidgets) {
						if (s != null
								&& s.intent != null
								&& "com.evrotia.intent.action.APP_MARKET"
										.equals(s.intent.getAction())) {
							if (hideMarket) {
								continue;
							}
							has_mark = true;
						}
						// Packages that AdvertManager reports as hidden are not placed and do not
						// use up a position.
						String pk = s.componentName.getPackageName();
						AdvertManager am = AdvertManager.getInstance();
						boolean isHidden = am.isHidden(pk);
						if (isHidden) {
							continue;
						}
						this.placeItem(s, size + i, true);
						i++;
					}
					// Moves the market shortcut to the front and renumbers everything. For
					// example, [A, B, M] becomes [M, A, B] with idx 0, 1 and 2 queued as updates.
					if (has_mark) {
						int size2 = this.items.size();
						for (int j = 0; j < size2; j++) {
							ItemInfo info2 = (ItemInfo) this.items.get(j);
							if (info2 instanceof ShortcutInfo) {
								if (((ShortcutInfo) info2).intent != null
										&& "com.evrotia.intent.action.APP_MARKET"
												.equals(((ShortcutInfo) info2).intent
														.getAction())) {
									this.items.remove(j);
									this.items.add(0, info2);
									this.deleteItems(this.items);
								}
							}
						}
					}
					serivewidgets.clear();
				}

				this.deleteScreenItems(0);

			} catch (Exception e) {
				// An error ends the rebuild early. The partly rebuilt list stays in place and the
				// finally block still closes the cursor and the batch.
				Log.d("AppDrawerModel", "load app info error"
						+ e.getMessage());
			} finally {
				if (c != null) {
					c.close();
				}

				this.setDefaultScreen(0);
			}
		}
	}

	/**
	 * Returns the first entry whose intent filterEquals the given one and removes it from the
	 * list, so each live app is claimed by at most one saved row. Returns null when nothing
	 * matches.
	 */
	private ShortcutInfo takeShortcutByIntent(final List info,
			final Intent intent) {
		ShortcutInfo shortcutInfo = null;
		int size = info.size();
		for (int i = 0; i < size; i++) {
			ShortcutInfo sinfo = (ShortcutInfo) info.get(i);
			boolean match = sinfo.intent.filterEquals(intent);
			if (match) {
				shortcutInfo = sinfo;
				info.remove(i);
				break;
			}
		}
		return shortcutInfo;
	}

	/**
	 * Stores the folder title when it differs from the default folder name.
	 */
	@Override
	public void addFolder(final UserFolderInfo info) {
		try {
			this.deleteScreen(0);
			CharSequence defaultTitle = LauncherApplication.getInstance()
					.getResources().getText(R.string.folder_name);
			if (info.title != null && info.title.toString().length() > 0
					&& !defaultTitle.equals(info.title)) {
				ContentValues values = new ContentValues();
				String title = info.title.toString();
				// Apostrophes are doubled because the title is placed inside a quoted SQL literal.
				if (title.contains("'")) {
					title = title.replace("'", "''");
				}
				values.put("title", title);
				this.enqueueUpdate(values, info.id);
			}
			this.deleteScreenItems(0);
		} finally {
			this.setDefaultScreen(0);
		}
	}

	@Override
	public boolean removeItem(final ItemInfo info) {
		// A shortcut only needs its drawer row removed. A folder first returns its contents to the
		// drawer, and any other type returns false without changes.
		if (info instanceof ShortcutInfo) {
			this.removeItemById(info.id);
			return true;
		} else if (info instanceof UserFolderInfo) {
			int index = info.index;
			ArrayList folderItems = ((UserFolderInfo) info).contents;
			int size = folderItems.size();
			// Each content shortcut loses its folder row and is placed with a new id at
			// consecutive positions starting at the folder's index. For example, a folder at index
			// 3 holding two items places them at 3 and 4.
			for (int i = 0; i < size; i++, index++) {
				ShortcutInfo shortcutInfo = (ShortcutInfo) folderItems.get(i);
				this.moveItem(shortcutInfo.id, shortcutInfo.refId);
				shortcutInfo.id = -1;
				shortcutInfo.refId = -1;
				shortcutInfo.index = index;
				this.placeItem(shortcutInfo, shortcutInfo.index, true);
			}
			// shortcuts still recorded for this folder go back to the drawer
			for (Object item : model.getFolders()) {
				ShortcutInfo shortcutInfo = (ShortcutInfo) item;
				if (shortcutInfo.refId == info.id) {
					this.moveItem(shortcutInfo.id, shortcutInfo.refId);
					// appendShortcut only queues a drawer insert; the shortcut is not added to
					// items.
					this.appendShortcut(shortcutInfo);
				}
			}
			this.removeItemById(info.id);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void removeShortcutsFromFolder(final ArrayList list, final long refId) {
		for (Object item : list) {
			this.removeShortcutFromFolder((ShortcutInfo) item, refId);
		}
	}

	private boolean moveToFolderAt(final ShortcutInfo info, final long refId,
			final int index) {
		// A null shortcut returns false and nothing is queued.
		if (info != null) {
			info.index = index;
			this.addToFolder(info, refId);
			return true;
		} else {
			return false;
		}
	}

	private boolean removeFromFolder(final ShortcutInfo info, final long refId) {
		if (info != null) {
			long containerId = refId;
			// A refId of -1 means the folder is taken from the shortcut's own refId. Resetting
			// both ids to -1 afterwards lets a later addToFolder assign a fresh id.
			if (containerId == -1) {
				containerId = info.refId;
			}
			this.moveItem(info.id, containerId);
			info.refId = -1;
			info.id = -1;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * markExisting and markMissing update the drawer table; markInFolderExisting and
	 * markInFolderMissing update the folder table.
	 */
	private void markExisting(final ShortcutInfo shortcutInfo) {
		shortcutInfo.exists = true;
		ContentValues values = new ContentValues();
		values.put("isExist", 1);
		this.enqueueUpdate(values, shortcutInfo.id);
	}

	private void markMissing(final long id) {
		ContentValues values = new ContentValues();
		values.put("isExist", 0);
		this.enqueueUpdate(values, id);
	}

	@Override
	public void addShortcut(final ShortcutInfo s) {
		boolean exist = s.exists;
		int existvalue = 0;
		if (exist) {
			existvalue = 1;
		}
		synchronized (items) {
			int size = this.items.size();
			ItemInfo itemInfo;
			for (int i = 0; i < size; i++) {
				itemInfo = (ItemInfo) this.items.get(i);
				if (itemInfo.id == s.id) {
					this.items.set(i, s);
					break;
				}
			}
		}

		List folderItemInfo = model.getFolders();
		synchronized (folderItemInfo) {
			int size = folderItemInfo.size();

			for (int j = 0; j < size; j++) {
				ShortcutInfo info = (ShortcutInfo) folderItemInfo.get(j);
				if (s.intent.getComponent().equals(info.intent.getComponent())) {
					folderItemInfo.set(j, s);
					break;
				}

			}
		}

		ContentValues values = new ContentValues();
		values.put("isExist", existvalue);
		this.enqueueUpdate(values, s.id);

	}

	@Override
	public void deleteShortcut(final ShortcutInfo s) {
		boolean exist = s.exists;
		int existvalue = 0;
		if (exist) {
			existvalue = 1;
		}
		synchronized (items) {
			for (ItemInfo info : (List<ItemInfo>) this.items) {
				if (info.id == s.refId) {
					UserFolderInfo folderInfo = (UserFolderInfo) info;
					ArrayList folderItems = folderInfo.contents;
					int count = folderItems.size();
					for (int i = 0; i < count; i++) {
						ShortcutInfo folderItemInfo = (ShortcutInfo) folderItems
								.get(i);
						if (folderItemInfo.id == s.id) {
							folderItems.set(i, s);
							break;
						}
					}
					break;
				}

			}
		}

		List list = model.getFolders();
		synchronized (list) {
			int size = list.size();
			for (int j = 0; j < size; j++) {
				ShortcutInfo info = (ShortcutInfo) list.get(j);
				if (s.intent.getComponent().equals(info.intent.getComponent())) {
					list.set(j, s);
					break;
				}
			}
		}

		ContentValues values = new ContentValues();
		values.put("isExist", existvalue);
		this.enqueueFolderUpdate(values, s.id);
	}

	private void markInFolderExisting(final ShortcutInfo shortcutInfo) {
		shortcutInfo.exists = true;
		ContentValues values = new ContentValues();
		values.put("isExist", 1);
		this.enqueueFolderUpdate(values, shortcutInfo.id);
	}

	private void markInFolderMissing(final long id) {
		ContentValues values = new ContentValues();
		values.put("isExist", 0);
		this.enqueueFolderUpdate(values, id);
	}

	/**
	 * Renumbers the given items in order and stores each new index.
	 */
	@Override
	public void deleteItems(final List list) {
		int index = 0;
		// Only shortcuts and folders take an index, so other items neither advance the count nor
		// get an update.
		for (Object item : list) {
			if (item instanceof ShortcutInfo) {
				ShortcutInfo shortcutInfo = (ShortcutInfo) item;
				shortcutInfo.index = index;
				index++;
				ContentValues values = new ContentValues();
				values.put("idx", shortcutInfo.index);
				this.enqueueUpdate(values, shortcutInfo.id);
			} else if (item instanceof UserFolderInfo) {
				UserFolderInfo folderInfo = (UserFolderInfo) item;
				folderInfo.index = index;
				index++;
				ContentValues values = new ContentValues();
				values.put("idx", folderInfo.index);
				this.enqueueUpdate(values, folderInfo.id);
			}
		}
	}

	@Override
	public void removeItemById(final long id) {
		synchronized (items) {
			int size = this.items.size();
			ItemInfo info;
			for (int i = 0; i < size; i++) {
				info = (ItemInfo) this.items.get(i);
				if (info.id == id) {
					this.items.remove(info);
					break;
				}
			}

			List list = model.getFolders();
			boolean exist = false;
			for (ItemInfo item : (List<ItemInfo>) list) {
				if (((ShortcutInfo) item).refId == id) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				this.pendingSqlStatements.add(this.buildDeleteSql(
						"appdrawer", "id=" + id));
				FolderDataManager.getInstance().removeFolder(id);
			}

		}
	}

	@Override
	public void placeItem(final ItemInfo info, final int toScreenPos,
			final boolean updateXY) {
		try {
			// Pausing 1 ms keeps the millisecond timestamps used as ids distinct when items are
			// placed back to back.
			Thread.sleep(1);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		synchronized (items) {

			ContentValues values = new ContentValues();
			long currentTime = System.currentTimeMillis();
			// With updateXY true the item gets a new time-based id; otherwise it keeps its id.
			// refId -1 marks the item as top level in the drawer.
			if (updateXY) {
				info.id = currentTime;
			}
			if (info instanceof UserFolderInfo) {
				((UserFolderInfo) info).createDateTime = currentTime;
			}
			info.refId = -1;

			int count = this.items.size();
			int screenPos = toScreenPos;
			// Any position at or below -1 means append. A position beyond the list also appends,
			// but keeps the requested index: with 5 items, position 7 is added at the end with
			// index 7.
			if (screenPos <= -1) {
				screenPos = count;
			}

			info.index = screenPos;

			info.writeObject(values, "appdrawer");
			if (screenPos >= count) {
				this.items.add(info);
			} else {
				this.items.add(screenPos, info);
			}

			this.pendingSqlStatements.add(this.buildInsertSql(values,
					"appdrawer"));
		}
	}

	@Override
	public List getAllItems() {
		return items;
	}

	/**
	 * Queues an update of the drawer row with this id.
	 */
	public void enqueueUpdate(final ContentValues values, final long id) {
		this.pendingSqlStatements.add(this.buildUpdateSql(values,
				"appdrawer", "id=" + id));
	}

	/**
	 * A new time-based id is assigned only when the id is -1. The shortcut is marked as type 1
	 * from the drawer and queued as an insert into the folder table under refId.
	 */
	public void addToFolder(final ShortcutInfo info, final long refId) {
		try {
			Thread.sleep(1);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		ContentValues values = new ContentValues();
		if (info.id == -1) {
			info.id = System.currentTimeMillis();
		}
		info.itemType = 1;
		info.dirty = true;
		info.refId = refId;
		info.fromAppDrawer = true;
		info.writeObject(values, "folder");

		this.pendingSqlStatements.add(this.buildInsertSql(values,
				"folder"));
	}

	@Override
	public boolean moveFolder(final UserFolderInfo info, int index) {
		// An index of -1 places the folder after the number of saved drawer rows. That count comes
		// from a query, so inserts still queued are not included.
		if (index == -1) {
			info.index = countShortcuts();
		} else {
			info.index = index;
		}
		if (info.title == null || info.title.toString().length() <= 0) {
			info.title = LauncherApplication.getInstance().getString(
					R.string.folder_name);
		}

		info.itemType = 2;
		// placeItem runs first because it assigns the new folder id that each content shortcut
		// then takes as its refId.
		this.placeItem(info, info.index, true);
		ArrayList items = info.contents;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ShortcutInfo shortcutInfo = (ShortcutInfo) items.get(i);
			shortcutInfo.refId = info.id;
			shortcutInfo.index = i;
			this.removeItemById(shortcutInfo.id);
		}

		return true;
	}

	/**
	 * Queues an update of the folder-table row with this id.
	 */
	public void enqueueFolderUpdate(final ContentValues values, final long id) {
		this.pendingSqlStatements.add(this.buildUpdateSql(values,
				"folder", "id=" + id));
	}

	@Override
	public void moveItem(final long itemId, final long refId) {
		String sql = this.buildDeleteSql("folder",
				"folderId=" + refId + " and id=" + itemId);
		this.pendingSqlStatements.add(sql);
	}

	private int getIntColumn(final Cursor c, final String index) {
		return c.getInt(c.getColumnIndex(index));
	}

	private Long getLongColumn(final Cursor c, final String index) {
		return c.getLong(c.getColumnIndex(index));
	}

	/**
	 * Strings are quoted with apostrophes doubled, intents are quoted through toString, and other
	 * values are written as they are. Field and value lists come from the same loop, so they stay
	 * aligned. For example, {title=Bob's, idx=2} becomes insert into appdrawer (title,idx) values
	 * ('Bob''s',2).
	 */
	private String buildInsertSql(final ContentValues values,
			final String tableName) {
		StringBuilder sql = new StringBuilder("insert into ");
		sql.append(tableName).append(" ");
		StringBuilder fields = new StringBuilder("(");
		StringBuilder val = new StringBuilder("values (");
		Set<Map.Entry<String, Object>> set = values.valueSet();
		for (Map.Entry<String, Object> entry : set) {
			Object v = entry.getValue();
			fields.append(entry.getKey()).append(",");
			if (v instanceof String) {
				String hasApostrophe = v.toString();
				if (hasApostrophe.contains("'")) {
					hasApostrophe = hasApostrophe.replace("'", "''");
				}
				val.append("'").append(hasApostrophe).append("'").append(",");
			} else if (v instanceof Intent) {
				val.append("'").append(v.toString()).append("'").append(",");
			}

			else {
				val.append(v).append(",");
			}
		}
		fields.deleteCharAt(fields.lastIndexOf(",")).append(")");
		val.deleteCharAt(val.lastIndexOf(",")).append(")");
		sql.append(fields).append(" ").append(val);
		return sql.toString();
	}

	/**
	 * Builds key=value pairs from the values, with strings and intents quoted, and then appends
	 * the where condition.
	 */
	private String buildUpdateSql(final ContentValues values,
			final String tableName, final String condition) {
		StringBuilder sql = new StringBuilder("update ");
		sql.append(tableName).append(" set ");
		Set<Map.Entry<String, Object>> set = values.valueSet();
		for (Map.Entry<String, Object> entry : set) {
			Object v = entry.getValue();
			String key = entry.getKey();
			if (v instanceof String) {
				String hasApostrophe = v.toString();
				if (hasApostrophe.contains("'")) {
					hasApostrophe = hasApostrophe.replace("'", "''");
				}
				sql.append(key).append("=").append("'").append(v).append("'")
						.append(",");

			} else if (v instanceof Intent) {
				sql.append(key).append("=").append("'").append(v.toString())
						.append("'").append(",");
			} else {
				sql.append(key).append("=").append(v).append(",");
			}
		}
		sql.deleteCharAt(sql.lastIndexOf(",")).append(" where ")
				.append(condition);
		return sql.toString();
	}

	private String buildDeleteSql(final String tableName, final String condition) {
		StringBuilder sql = new StringBuilder("delete from ");
		sql.append(tableName).append(" where ").append(condition);
		return sql.toString();
	}

	/**
	 * -1 means no batch is open; otherwise it holds the screen number that opened the batch.
	 */
	private int batchToken = -1;
	private List pendingSqlStatements = new ArrayList();

	@Override
	public void deleteScreen(final int screen) {
		// Only opens a batch when none is open, so a nested call is ignored. Opening clears any
		// statements queued since the last batch.
		if (this.batchToken == -1) {
			this.batchToken = screen;
			clearPending();
		}
	}

	@Override
	public void setDefaultScreen(final int screen) {
		// Closes the batch only for the number that opened it, and discards whatever is still
		// queued.
		if (this.batchToken != -1 && this.batchToken == screen) {
			this.batchToken = -1;
			clearPending();
		}
	}

	@Override
	public void deleteScreenItems(final int screen) {
		// Sends a copy of the queue for bulk execution only while the matching batch is open. The
		// queue itself is cleared when the batch closes.
		if (this.batchToken == screen && !this.pendingSqlStatements.isEmpty()) {
			List copySqlStatements = new ArrayList(this.pendingSqlStatements);
			model.bulkInsert(AppDrawerUri.uri, copySqlStatements);
		}
	}

	private void clearPending() {
		this.pendingSqlStatements.clear();
	}

	private int countShortcuts() {
		// The count is read through the alias cnt. The result is 0 when the cursor is null or has
		// no row.
		String[] projection = { "count(*) cnt" };

		int counts = 0;
		Cursor cursor = model.queryData(
				AppDrawerUri.uri, projection, null,
				null, null);

		if (cursor != null) {
			if (cursor.moveToNext()) {
				counts = getIntColumn(cursor, "cnt");
			}
			cursor.close();
		}
		return counts;
	}

	@Override
	public void saveItems(final List items, boolean isCid) {
		model.saveItemList(items, isCid);
	}

	@Override
	public void updateItems(final List items, final boolean isCid) {

		model.updateItemList(items, isCid);
	}

	@Override
	public void updateShortcut(final ShortcutInfo shortcut, boolean isCid) {
		model.updateShortcutRecord(shortcut, isCid);
	}

	/**
	 * 获取所有集合
	 */
	@Override
	public List getAllShortcuts() {

		return model.getFolders();
	}

	/**
	 * 根据文件夹id，查询集合下内容的数量
	 */
	@Override
	public int getScreenIndex(final long screen) {

		// Any error during the query is swallowed and the method returns 0.
		Cursor c = null;
		try {
			String selection = "folderId=" + screen;
			c = model.queryData(FolderUri.uri, null,
					selection, null, "idx ASC");
			if (c != null) {
				return c.getCount();
			}
		} catch (Exception localException) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	public void onLoadTimeout() {
		// Collects every shortcut still marked as not existing, including those inside folders,
		// and passes them to the callback only if at least one was found and validateCallback
		// accepts it.
		ArrayList all = new ArrayList();
		synchronized (this.items) {
			for (ItemInfo item : (List<ItemInfo>) this.items) {
				if (item instanceof ShortcutInfo) {
					ShortcutInfo info = (ShortcutInfo) item;
					if (!info.exists) {
						all.add(info);
					}
				} else if (item instanceof UserFolderInfo) {
					UserFolderInfo info = (UserFolderInfo) item;
					for (ShortcutInfo shortcut : (ArrayList<ShortcutInfo>) info.contents) {
						if (!shortcut.exists) {
							all.add(shortcut);
						}
					}
				}

			}
		}

		if ((this.callbacks != null) && (all.size() > 0)) {
			ItemDataCallback cb = validateCallback((ItemDataCallback) this.callbacks.get());
			if (cb != null) {
				cb.updateItems(all);
			}
		}
	}

	public void notifyShortcutState(final ShortcutInfo info, boolean isCid) {
		model.saveShortcut(info, isCid);
	}
	
	
	/**
	 * Gives the shortcut the current list size as its index and queues a drawer insert, without
	 * adding it to items.
	 */
	private void appendShortcut(ShortcutInfo info)
	{
		ContentValues values = new ContentValues();
		info.refId = -1;
		info.index = items.size();
		info.writeObject(values, "appdrawer");
		this.pendingSqlStatements.add(buildInsertSql(values, "appdrawer"));
	}
}
