/*
 * Content provider that turns each call's uri into a table and selection through UriParser, runs
 * it on the helper's database and notifies observers unless the uri opts out. When the helper
 * reports a new database, onCreateDatabase seeds five screens, their preview colours, one preview
 * effector row and the default workspace, folder and dock items from the workspace loader.
 */
package com.elrilia.framework;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.elrilia.data.ContentWriter;
import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ScreenInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.uri.DockUri;
import com.elrilia.data.uri.FolderUri;
import com.elrilia.data.uri.PreviewColorUri;
import com.elrilia.data.uri.PreviewEffectorUri;
import com.elrilia.data.uri.ScreenUri;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.gowidget.GoWidgetBaseInfo;
import com.elrilia.nextlauncher.preview.PreviewKindStore;

import java.util.ArrayList;
import java.util.List;

public class LauncherShellProvider extends ContentProvider implements DatabaseCreateCallback {

	public static final Uri APP_WIDGET_RESET_URI = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/appWidgetReset");

	public static final Uri DATABASE_RESET_URI = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/databaseReset");
	private SQLiteOpenHelper dbHelper;
	
	@Override
	public boolean onCreate() {
		// Passing this as the DatabaseCreateCallback lets the helper call onCreateDatabase.
		dbHelper = new LauncherDatabaseHelper(getContext(), this);
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Null selection and args are passed, so any selection here comes from the uri itself; a
		// non-empty one gives the item type, otherwise the directory type.
		UriParser up = new UriParser(uri, null, null);
		return TextUtils.isEmpty(up.selection) ? "vnd.android.cursor.dir/"
				+ up.table : "vnd.android.cursor.item/" + up.table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UriParser up = new UriParser(uri, selection, selectionArgs);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(up.table);

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, up.selection, up.selectionArgs,
				null, null, sortOrder);

		// Registering the request uri lets the cursor learn of changes that the write methods
		// notify for that uri.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		UriParser up = new UriParser(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert(up.table, null, initialValues);
		// db.insert returns -1 on failure, which gives a null result and no notification.
		if (rowId > 0) {
			Uri result = ContentUris.withAppendedId(uri, rowId);

			notifyChange2(result);
			return result;
		}
		return null;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		UriParser up = new UriParser(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				long val = db.insert(up.table, null, v);
				// Returning before setTransactionSuccessful makes the finally roll back every row
				// inserted so far, so the batch is all or nothing and reports 0.
				if (val < 0) {
					return 0;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		// The batch sends one notification, on the uri without row ids.
		notifyChange2(uri);
		return values.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UriParser up = new UriParser(uri, selection, selectionArgs);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = 0;
		try {
			count = db.delete(up.table, up.selection, up.selectionArgs);
			if (count > 0) {
				notifyChange2(uri);
			}
		} catch (SQLException e) {
			// A failing delete is logged and reported as 0 rows, not thrown.
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		UriParser up = new UriParser(uri, selection, selectionArgs);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (values == null) {
			// Without values, the selection holds raw SQL statements separated by "##"
			String[] statements = up.selection.split("##");
			// The raw statements run in one transaction: success returns 1, and an SQLException
			// rolls them all back and falls through to return 0; this branch notifies no change.
			try {
				db.beginTransaction();
				for (String sql : statements) {
					db.execSQL(sql);
				}
				db.setTransactionSuccessful();
				return 1;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}

		} else {
			int count = db.update(up.table, values, up.selection,
					up.selectionArgs);
			if (count > 0) {
				notifyChange2(uri);
			}
			return count;
		}
		return 0;
	}

	/**
	 * Notifies unless the uri carries a notify value other than true; ?notify=false, for example,
	 * keeps observers silent.
	 */
	private void notifyChange2(Uri uri) {
		String notify = uri.getQueryParameter("notify");
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	/**
	 * Linear search by index; -1 means no screen has that index.
	 */
	private long findScreenId(List<ScreenInfo> screens, int index) {
		long screenId = -1;
		for (ScreenInfo info : screens) {
			if (info.index == index) {
				screenId = info.screenId;
				break;
			}
		}

		return screenId;
	}

	/**
	 * The item writes its own columns for the target table; the returned row id is -1 when the
	 * insert fails.
	 */
	private long insertObject(SQLiteDatabase db, Uri uri, ContentWriter item) {
		UriParser up = new UriParser(uri);
		long id = -1;

		ContentValues values = new ContentValues();
		item.writeObject(values, up.table);
		id = db.insert(up.table, null, values);
		return id;
	}

	@Override
	public void onCreateDatabase(SQLiteDatabase db) {
		Log.i("LauncherProvider", "init default data.");

		LauncherModel app = LauncherApplication.getAppModel();
		WorkspaceLoader loader;
		if (app != null) {
			loader = app.getWorkspaceLoader();
		} else {
			loader = WorkspaceLoader.getInstance(getContext());
		}
		List<ItemInfo> allInfos = loader.loadDefaultItems();
		// Five screens are always seeded, whatever items are loaded.
		int screenCount = 5;

		List<ScreenInfo> allScreens = new ArrayList<ScreenInfo>(screenCount);

		for (int i = 0; i < screenCount; i++) {
			ScreenInfo info = new ScreenInfo(i);
			allScreens.add(info);
			insertObject(db, ScreenUri.uri, info);
			ContentValues values = new ContentValues();
			values.put("screenIndex", i);
			values.put("color", i);
			// Before the application has made its model (the first query comes from its own
			// start-up), the rows are written here directly.
			if (app != null) {
				app.insertValues(PreviewColorUri.uri, values);
			} else {
				db.insert(new UriParser(PreviewColorUri.uri).table, null, values);
			}
		}

		// One preview effector row with kind 1 for PreviewKindStore's owner id, written through
		// the model when the model exists.
		ContentValues values = new ContentValues();
		values.put("owner", PreviewKindStore.ownerId);
		values.put("kind", 1);
		if (app != null) {
			app.insertValues(PreviewEffectorUri.uri, values);
		} else {
			db.insert(new UriParser(PreviewEffectorUri.uri).table, null, values);
		}

		if (allInfos != null) {
			// Per-screen counters hand out drawIndex in load order, so two shortcuts on screen 2
			// get drawIndex 0 and 1.
			int[] workspaceScreenItemCounts = new int[screenCount];
			for (int i = 0; i < screenCount; i++) {
				workspaceScreenItemCounts[i] = 0;
			}

			for (ItemInfo item : allInfos) {
				if (item instanceof ShortcutInfo
						|| item instanceof LauncherAppWidgetInfo
						|| item instanceof UserFolderInfo
						|| item instanceof GoWidgetBaseInfo) {

					// Items whose screenIndex matches none of the seeded screens are logged and
					// skipped.
					item.screenId = findScreenId(allScreens, item.screenIndex);
					if (item.screenId == -1) {
						Log.d("LauncherProvider", "add item failed, can not find screen "
								+ item.screenIndex);
						continue;
					}

					// Loaded ids are kept; only -1 gets a newly generated id.
					if (item.id == -1)
						item.id = item.generateNewId();
					if (item.screenIndex < screenCount) {
						item.drawIndex = workspaceScreenItemCounts[item.screenIndex];
						++workspaceScreenItemCounts[item.screenIndex];
						// A GoWidget item is replaced by the loader's app-widget conversion when
						// one is returned; otherwise it is stored as loaded.
						if (item instanceof GoWidgetBaseInfo) {
							ItemInfo converted = loader
									.convertToAppWidget((GoWidgetBaseInfo) item);
							if (converted != null)
								item = converted;
						}

						insertObject(db, WorkspaceUri.uri, item);
						// a folder's children go to the folder table, in the order they were read
						if (item instanceof UserFolderInfo) {
							for (Object child : ((UserFolderInfo) item).contents) {
								// Folder contents must all be ShortcutInfo, or this cast throws.
								ShortcutInfo shortcut = (ShortcutInfo) child;
								// Each child's screenIndex becomes its position inside the folder,
								// and refId links it to the folder's row id.
								shortcut.index = shortcut.screenIndex;
								shortcut.refId = item.id;
								// Children always get new ids, unlike top-level items.
								shortcut.id = shortcut.generateNewId();
								insertObject(db, FolderUri.uri, shortcut);
							}
						}
					}
				} else if (item instanceof DockItemInfo) {
					// Dock items need a non-negative screenIndex but are not matched against the
					// seeded screens.
					if (item.screenIndex >= 0) {
						if (item.id == -1)
							item.id = item.generateNewId();

						insertObject(db, DockUri.uri, item);
					}
				}

			}
		}
		Log.i("LauncherProvider", "end init default data.");
	}
}
