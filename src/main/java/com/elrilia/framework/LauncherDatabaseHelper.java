/*
 * Opens launcher.db at schema version 20, creating its tables for a new install and migrating
 * older files one version at a time. onUpgrade builds an ordered list of UpgradeStep objects, each
 * of which calls back into one method here, and runs the slice of that list between the stored and
 * current version. Most of those methods add columns through addColumnWithDefault, which checks
 * columnExists first so a column already present is left alone. Each step's result lands in
 * mUpgradeSucceeded, which the constructor reads after opening to decide whether to delete the
 * file and build it afresh.
 */
package com.elrilia.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elrilia.data.DockItemInfo;
import com.elrilia.data.DockShortcutManager;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.uri.GoWidgetTable;
import com.elrilia.nextlauncher.appdrawer.resolution.Resolution;
import com.elrilia.nextlauncher.pref.screen.FeaturePrefs;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.FileUtil2;
import com.elrilia.util.StoragePaths;

import java.util.ArrayList;

public class LauncherDatabaseHelper extends SQLiteOpenHelper {

	static final String TAG = "DatabaseHelper";
	/**
	 * Table names spliced into the create, ALTER and update statements below; a name changed here
	 * changes which on-disk table every statement targets.
	 */
	static final String TABLE_WORKSPACE = "workspace";
	static final String TABLE_APPDRAWER = "appdrawer";
	static final String TABLE_FOLDER = "folder";
	static final String TABLE_DOCK = "dock";
	static final String TABLE_SCREEN = "screen";
	static final String TABLE_SCREEN_SETTING = "SettingScreen";
	static final String TABLE_SETTING_APP = "SettingApp";
	static final String TABLE_SETTING_ADVANCED = "SettingAdvanced";
	static final String TABLE_SETTING_GESTURE = "SettingGesture";
	static final String TABLE_SETTING_INDIVIDUAL = "SettingIndividualTable";
	static final String TABLE_SORT_TYPE = "folder_sort_type";
	static final String TABLE_RESOLUTION = "resolution";
	
	/**
	 * Optional hook run at the end of onCreate; it may be null, which onCreate checks before
	 * calling it.
	 */
	private DatabaseCreateCallback mCreateCallback;
	private final Context mContext;
	/**
	 * Result of the last upgrade step run; reset to true here and in onCreate, overwritten by
	 * onUpgrade, and read by the constructor once getWritableDatabase has run any create or
	 * upgrade.
	 */
	private boolean mUpgradeSucceeded;
	
	
	/**
	 * Version 20 is tied to the 19 steps in onUpgrade and to its newVersion cap, so raising it
	 * needs a new step and a raised cap. Calling getWritableDatabase here forces onCreate or
	 * onUpgrade to run before the constructor returns.
	 */
	LauncherDatabaseHelper(Context context, DatabaseCreateCallback createCallback) {
        super(context, getLauncherDbName(), null, 20);
        mUpgradeSucceeded = true;
        mCreateCallback = createCallback;
        mContext = context;
        
        try {
            SQLiteDatabase db = getWritableDatabase();
            // A failed step leaves a partly migrated file, so it is closed, deleted and reopened;
            // the reopen finds no file and runs onCreate from scratch.
            if (!mUpgradeSucceeded) {
                if (db != null) {
                	db.close();
                	db = null;
                }
                context.deleteDatabase(getLauncherDbName());
                db = getWritableDatabase();
            }
        } catch (Exception e) {
			e.printStackTrace();
			// Any exception while opening deletes the file without reopening, so the next open
			// starts empty and goes through onCreate.
			context.deleteDatabase(getLauncherDbName());
		}
	}
	
	/**
	 * Tells observers of DATABASE_RESET_URI that the database was built anew; called at the end of
	 * onCreate, which includes the rebuild after a failed upgrade.
	 */
	private void notifyDatabaseChanged() {
		mContext.getContentResolver().notifyChange(LauncherShellProvider.DATABASE_RESET_URI, null);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A freshly built file has nothing left to migrate, so the flag the constructor checks is
		// set to success.
		mUpgradeSucceeded = true;

		// All tables are created in one transaction; an SQLException skips
		// setTransactionSuccessful, so endTransaction rolls every table back, while the callback
		// and notification below still run.
		db.beginTransaction();
		try {
			db.execSQL("create table " + TABLE_SCREEN + " ("
					+ "screenId integer, "
					+ "idx integer)");

			// The screenOrientation and four Custom columns here are the ones
			// addLandscapeGridColumns and addCustomIconColumns add to older files, so new and
			// migrated tables end up alike.
			db.execSQL("create table " + TABLE_WORKSPACE + " ("
					+ "id integer, "
					+ "screenId integer, "
					+ "refId integer, "
					+ "itemType integer, "
					+ "cellX integer, "
					+ "cellY integer, "
					+ "spanX integer, "
					+ "spanY integer, "
					+ "widgetId integer, "

					+ "intent text, "
					+ "uri text, "
					+ "title text, "
					+ "icon blob, "

					+ "iconType integer, "
					+ "iconPackage text, "
					+ "iconPath text, "

					+ "left integer, "
					+ "top integer, "

					+ "drawIndex integer, "
					+ "angle real, "

					+ "width integer, "
					+ "height integer, "
					+ "screenOrientation integer, "
					+ "iconTypeCustom integer, "
					+ "iconPackageCustom text, "
					+ "iconPathCustom text, "
					+ "iconBitmapCustom blob"
					+ " )");

			db.execSQL("create table " + TABLE_APPDRAWER + " ("
					+ "id integer, " 
					+ "itemType integer, " 
					+ "idx integer, " 
					+ "isExist integer, " 
					
					+ "intent text, " 
					+ "title text, "
					
					+ "installDateTime integer,"
					+ "launchercount integer"
					+ ")");

			// screenId, icon and the Custom columns match what addDockScreenColumn,
			// addIconBlobColumns and addCustomIconColumns add during upgrades.
			db.execSQL("create table " + TABLE_DOCK + " ("
					+ "id integer, "
					+ "idx integer, "
					+ "folderId integer, " // different from workspace
					+ "refId integer, "
					+ "itemType integer, "

					+ "intent text, "
					+ "uri text, "
					+ "gestureIntent text, "
					
					+ "title text, "

					+ "iconType integer, "
					+ "iconPackage text, "
					+ "iconPath text, "
					+ "themePackage text, "
					+ "icon blob, "

					+ "screenId integer, "
					+ "iconTypeCustom integer, "
					+ "iconPackageCustom text, "
					+ "iconPathCustom text, "
					+ "iconBitmapCustom blob"
					+ ")");

			// icon and existDateTime here match the columns addIconBlobColumns and
			// addExistDateTimeColumn add to older folder tables.
			db.execSQL("create table " + TABLE_FOLDER + " (" 
					+ "id integer, " 
					+ "folderId integer, " 
					+ "intent text, " 
					+ "idx integer, " 
					+ "itemType integer, "

					+ "title text, "

					+ "iconType integer, "
					+ "iconPackage text, "
					+ "iconPath text, "
					+ "fromAppDrawer integer, "
					+ "installDateTime integer, "
					+ "isExist integer, "
					+ "icon blob, "

					+ "iconTypeCustom integer, "
					+ "iconPackageCustom text, "
					+ "iconPathCustom text, "
					+ "iconBitmapCustom blob, "
					+ "existDateTime integer"
					+ ")");
			
			db.execSQL("create table applock(intent text)");
			db.execSQL("create table apphide(intent text)");
			db.execSQL("create table recentapp(intent text, launchCount integer, launchTime integer)");
			db.execSQL(GoWidgetTable.createTableSql);
			// Several columns that upgrade steps add, such as icon_follow_shake and
			// strength_effect, are created here directly.
			db.execSQL("create table "
					+ TABLE_SCREEN_SETTING
					+ "(isloop integer, "
					+ "rownum integer, "
					+ "colnum integer, "
					+ "rownum_landspace integer, "
					+ "colnum_landspace integer, "
					+ "rownum_max integer, "
					+ "colnum_max integer, "
					+ "style integer, "
					+ "style_landspace integer, "
					+ "screen_grid_model_landspace integer, "
					+ "mainscreen integer, "
					+ "ishidedock integer, "
					+ "effectortype numeric, "
					+ "effectorrandomitems text,"
					+ "screen_orientation integer, "
					+ "screen_grid_model integer, "
					+ "status_bar integer, "
					+ "show_app_name integer, "
					+ "show_icon_line integer, "
					+ "show_screen_grid integer, "
					+ "icon_auto_alignment integer, "
					+ "scroll_speed numeric, "
					+ "elastic_force numeric, "
					+ "iconmenu_effectortype numeric, "
					+ "iconmenu_effectorrandomitems text,"
					+ "icon_effectortype numeric, "
					+ "icon_effectorrandomitems text,"
					+ "folder_effectortype numeric, "
					+ "folder_effectorrandomitems text,"
					+ "screenflipspeed integer, "
					+ "dock_line_count integer, "
					+ "dock_is_loop integer, "
					+ "icon_follow_shake integer, "
					+ "strength_effect integer"
					+ " );");
			db.execSQL("create table "
					+ TABLE_SETTING_ADVANCED
					+ "(ispemanentmemory integer, "
					+ "highqualitydrawing integer, "
					+ "screenlocked integer, " + "preventforceclose integer)");
			db.execSQL("create table "
					+ TABLE_SETTING_APP
					+ "(scroll_type integer, "
					+ "rownum integer, "
					+ "colnum integer, "
					+ "rownum_landscape integer, "
					+ "colnum_landscape integer, "
					+ "rownum_max integer, " + "colnum_max integer, "
					+ "rownum_max_landscape integer, " + "colnum_max_landscape integer, " + "isloop integer, " + "vertical_effect integer, " + "style integer,"
					+ "inouteffect integer, " + "iconeffect integer, "
					+ "app_grid_model integer,"
					+ "app_grid_model_landscape integer,"
					+ "show_name integer,"
					+ "lock_list integer,"
					+ "appsorttype integer,"
					+ "iscalculate integer, "
					+ "custominouteffectitems text, "
					+ "customiconeffect text, "
					+ "lock_pro integer, "
					+ "appdrawer_dock integer"
					+ ");");
			db.execSQL("create table " + TABLE_SETTING_GESTURE + "(gestureid integer, gesturename "
					+ "text, gestureaction " + "integer, action text, intent text, goshortcutitem integer)");
			
			db.execSQL("create table "
					+TABLE_SETTING_INDIVIDUAL						
					+ "(desktop_wallpaper integer, "
					+ "wallpaper_cutmodel integer, "
					+ "background_picpath text, "
					+ "background_visiable integer, "
					+ "blurbackground integer, "
					+ "appdrawer_background integer, "
					+ "appdrawer_background_path text, "
					+ "appdrawer_background_resid integer, "
					+ "appname_fontsize integer, "
					+ "indicator_style integer, "
					+ "appcover integer, "
					+ "icon_model_type integer, "
					+ "icon_degree integer, "
					+ "icon_size integer, "
					+ "icon_text integer, "
					+ "icon_cover text, "
					+ "icon_base text, "
					+ "icon_text_string text, "
					+ "smartindicator integer, smartindicatorlocation integer, "
					+ "appname_color numeric, "	
					+ "custom_titlecolor numeric);");
			db.execSQL("create table preview_color (screenIndex integer, color integer)");
			db.execSQL("create table preview_effector (owner integer, kind integer)");
			// search_history, folder_sort_type and resolution are created here, while upgraded
			// files get them from addSearchAndFolderEffector, addSortTypeTable and
			// createResolutionTable.
			db.execSQL("create table search_history(intent text)");
			db.execSQL("create table "+ TABLE_SORT_TYPE + "(folder_id integer, sort_type integer )");
			db.execSQL("create table "+ TABLE_RESOLUTION + " (height integer, width integer, app_max_row integer, app_max_col integer, "
					+ "app_min_row integer, app_min_col integer, app_current_row integer, app_current_col integer )");
			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
		// Runs after the create transaction has ended, so the callback sees the finished tables.
		if (mCreateCallback != null) {
			mCreateCallback.onCreateDatabase(db);
		}
		notifyDatabaseChanged();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Versions below 1, a lower new version or a new version above 20 fall outside the step
		// list, so nothing runs and mUpgradeSucceeded keeps its prior value.
		if (oldVersion < 1 || oldVersion > newVersion || newVersion > 20) {
			return;
		}

		// the step at index n upgrades version n + 1 to version n + 2
		ArrayList<UpgradeStep> list = new ArrayList<UpgradeStep>();
		list.add(new IconBlobUpgrade(this));
		list.add(new FavoritesTableStep(this));
		list.add(new WorkspaceTableStep(this));
		list.add(new GridUpgrade(this));
		list.add(new NoopUpgrade(this));
		list.add(new DockScreenUpgrade(this));
		list.add(new LandscapeGridUpgrade(this));
		list.add(new AppDrawerDockUpgrade(this));
		list.add(new CustomIconUpgrade(this));
		list.add(new WallpaperUpgrade(this));
		list.add(new ScreenLockUpgrade(this));
		list.add(new IconModelUpgrade(this));
		list.add(new SearchHistoryUpgrade(this));
		list.add(new SortTypeUpgrade(this));
		list.add(new ExistDateTimeUpgrade(this));
		list.add(new IconEffectorUpgrade(this));
		list.add(new AppDrawerBackgroundUpgrade(this));
		list.add(new FollowShakeUpgrade(this));
		list.add(new ResolutionUpgrade(this));
	
		// Indexes run from oldVersion - 1 to newVersion - 2; for oldVersion 17 and newVersion 20
		// that is 16, 17, 18, running the app drawer background, follow shake and resolution steps
		// in order.
		for (int upgradeVersion = oldVersion - 1; upgradeVersion < newVersion - 1; ++upgradeVersion) {
			// A false result stops the loop, leaving later steps unrun, and makes the constructor
			// delete and rebuild the file.
			mUpgradeSucceeded = list.get(upgradeVersion).upgrade(db);
			if (!mUpgradeSucceeded) {
				break;
			}
		}
		list.clear();
	}
	
	/**
	 * Adds iscalculate to SettingApp with 0 and the icon menu effect columns to SettingScreen with
	 * 100 and the text -1;.
	 */
	final boolean addCalculateAndIconMenuEffect(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SETTING_APP, "iscalculate", "numeric", "0");
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "iconmenu_effectortype", "numeric", "100");
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "iconmenu_effectorrandomitems", "text", "-1;");
		return true;
	}
	
	/**
	 * Sets the static LauncherApplication.isTrackingEnabled flag, adds the max grid columns to
	 * both settings tables with 0 and appcover with 1.
	 */
	final boolean updateRowColumnMax(SQLiteDatabase db) {
					
		LauncherApplication.isTrackingEnabled = true;
		
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "rownum_max", "numeric", "0");
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "colnum_max", "numeric", "0");
		addColumnWithDefault(db, TABLE_SETTING_APP, "rownum_max", "numeric", "0");
		addColumnWithDefault(db, TABLE_SETTING_APP, "colnum_max", "numeric", "0");
		
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "appcover", "numeric", "1");
		// Resets iscalculate to 0 on every SettingApp row, as the statement has no where clause.
		db.execSQL("update " + TABLE_SETTING_APP + " set iscalculate = 0");
		return true;
	}

	/**
	 * Lets a version number pass with no schema change while still reporting success.
	 */
	final boolean doNothing(SQLiteDatabase db) {
		return true;
	}
	
	/**
	 * Adds ishidedock to SettingScreen, filled with 0.
	 */
	final boolean addHideDockColumn(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "ishidedock", "numeric", "0");
		return true;
	}
	
	/**
	 * The dock screenId column is added before the browser shortcut row is inserted, and the dock
	 * line count and loop columns follow with 2 and 0.
	 */
	final boolean addDockScreenColumn(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_DOCK, "screenId", "numeric", "0");
		insertBrowserShortcut(db);
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "dock_line_count", "numeric", "2");
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "dock_is_loop", "numeric", "0");
		return true;
	}
	
	/**
	 * Inserts one dock row built from the shortcut that the dock shortcut manager returns for a
	 * fixed intent string.
	 */
	private void insertBrowserShortcut(SQLiteDatabase db) {
		
		// Prefers the manager held by LauncherApplication and falls back to
		// DockShortcutManager.getInstance when that returns null.
		DockShortcutManager manager = LauncherApplication.getLauncherDatabase();
		if (manager == null) {
			manager = DockShortcutManager.getInstance(mContext);
		}
		String intentStr = "com.evrotia.intent.action.BRWSER";
		ShortcutInfo shortcutInfo = manager.getShortcut(intentStr);
		// The shortcut is placed on screen 1 and given a freshly generated id before being written
		// into the dock row.
		shortcutInfo.screenId = 1;
		shortcutInfo.id = shortcutInfo.generateNewId();

		DockItemInfo info = new DockItemInfo(shortcutInfo, 0, null);
		ContentValues cv = new ContentValues();
		info.writeObject(cv, TABLE_DOCK);
		db.insert(TABLE_DOCK, null, cv);
	}

	/**
	 * Landscape row and column counts start at 1, while screenOrientation and
	 * app_grid_model_landscape start at 0.
	 */
	final boolean addLandscapeGridColumns(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SETTING_APP, "rownum_landscape", "numeric", "1");
		addColumnWithDefault(db, TABLE_SETTING_APP, "colnum_landscape", "numeric", "1");
		addColumnWithDefault(db, TABLE_WORKSPACE, "screenOrientation", "numeric", "0");
		addColumnWithDefault(db, TABLE_SETTING_APP, "app_grid_model_landscape", "numeric", "0");
		return true;
	}
	
	final boolean addAppDrawerDockColumn(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SETTING_APP, "appdrawer_dock", "numeric", "0");
		return true;
	}
	
	/**
	 * Text columns get the quoted default -1, and the blob columns pass a null default, so they
	 * are added with no update and stay NULL. After the columns, nextwidget.xml under
	 * StoragePaths.BASE_DIR is deleted.
	 */
	final boolean addCustomIconColumns(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "show_screen_grid", "numeric", "0");
		addColumnWithDefault(db, TABLE_SETTING_APP, "rownum_max_landscape", "numeric", "0");
		addColumnWithDefault(db, TABLE_SETTING_APP, "colnum_max_landscape", "numeric", "0");
		addColumnWithDefault(db, TABLE_WORKSPACE, "iconTypeCustom", "numeric", "0");
		addColumnWithDefault(db, TABLE_WORKSPACE, "iconPackageCustom", "text", "-1");
		addColumnWithDefault(db, TABLE_WORKSPACE, "iconPathCustom", "text", "-1");
		addColumnWithDefault(db, TABLE_WORKSPACE, "iconBitmapCustom", "blob", null);
		addColumnWithDefault(db, TABLE_DOCK, "iconTypeCustom", "numeric", "0");
		addColumnWithDefault(db, TABLE_DOCK, "iconPackageCustom", "text", "-1");
		addColumnWithDefault(db, TABLE_DOCK, "iconPathCustom", "text", "-1");
		addColumnWithDefault(db, TABLE_DOCK, "iconBitmapCustom", "blob", null);
		addColumnWithDefault(db, TABLE_FOLDER, "iconTypeCustom", "numeric", "0");
		addColumnWithDefault(db, TABLE_FOLDER, "iconPackageCustom", "text", "-1");
		addColumnWithDefault(db, TABLE_FOLDER, "iconPathCustom", "text", "-1");
		addColumnWithDefault(db, TABLE_FOLDER, "iconBitmapCustom", "blob", null);
		
		// delete nextwidget.xml
		FileUtil2.deleteFile(StoragePaths.BASE_DIR + "nextwidget.xml");
		return true;
	}
	
	/**
	 * Writes desktop_wallpaper = 1 into every row of the individual settings table.
	 */
	final boolean setDesktopWallpaper(SQLiteDatabase db) {
		db.execSQL("update " + TABLE_SETTING_INDIVIDUAL + " set desktop_wallpaper = 1");
		return true;
	}
	
	/**
	 * Adds screenlocked to SettingAdvanced, filled with 0.
	 */
	final boolean addScreenLockedColumn(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SETTING_ADVANCED, "screenlocked", "numeric", "0");
		return true;
	}
	
	/**
	 * Reads appcover before adding icon_model_type so the new column copies the stored value, then
	 * adds the other icon columns and enables the dock settings feature.
	 */
	final boolean addScrollTypeAndIconModel(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SETTING_APP, "scroll_type", "numeric", "1");
		
		int appcoverType = 0;
		String[] columns = new String[] { "appcover" };
		Cursor cursor = null;
		try {
			// Only the first row is read; an empty table, a missing column or any exception leaves
			// appcoverType at 0.
			cursor = db.query(TABLE_SETTING_INDIVIDUAL, columns, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				appcoverType = cursor.getInt(cursor.getColumnIndex("appcover"));
				cursor.close();
				cursor = null;
			} else {
				appcoverType = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		// With appcover 1 stored, this runs update SettingIndividualTable set icon_model_type = 1.
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "icon_model_type", "numeric", String.valueOf(appcoverType));
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "icon_degree", "numeric", "0");
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "icon_size", "numeric", "-1");
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "icon_text", "numeric", "-1");
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "icon_cover", "text", null);
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "icon_base", "text", null);
		
		FeaturePrefs.enableDockSettings(mContext);
		return true;
	}
	
	/**
	 * Unlike the column helpers, the table create has no existence check, so if search_history
	 * already exists execSQL throws and the exception leaves onUpgrade.
	 */
	public boolean addSearchAndFolderEffector(SQLiteDatabase db) {
		// add search history table
		db.execSQL("create table search_history(intent text)");
		// add folder effector field
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "folder_effectortype", "numeric", "0");
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "folder_effectorrandomitems",
				"text", "-1;");
		// add text_string field
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "icon_text_string", "text", null);
		FeaturePrefs.enableDockEffectSettings(mContext);
		return true;
	}
	
	/**
	 * The alignment default is built from AngleUtil.getDefaultIconAlignment(false) turned into a
	 * string; the table create, like the one in addSearchAndFolderEffector, throws if
	 * folder_sort_type already exists.
	 */
	public boolean addSortTypeTable(SQLiteDatabase db) {
		// add icon auto alignment field
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "icon_auto_alignment", "numeric", AngleUtil.getDefaultIconAlignment(false) + "");
		// add folder sort type table
		db.execSQL("create table "+ TABLE_SORT_TYPE + "(folder_id integer, sort_type integer )");
		FeaturePrefs.enableDockScreenSettings(mContext);
		return true;
	}

	/**
	 * Adds existDateTime to folder, filled with 0.
	 */
	public boolean addExistDateTimeColumn(SQLiteDatabase db) {
		//add exist_date_time field
		addColumnWithDefault(db, TABLE_FOLDER, "existDateTime", "numeric", "0");
		return true;
	}

	/**
	 * Adds the icon effect columns with 0 and the text -1;, and the smart indicator columns with 0
	 * and 1, then enables the extended settings feature.
	 */
	final boolean addIconEffectorColumns(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "icon_effectortype", "numeric", "0");
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "icon_effectorrandomitems", "text", "-1;");
		//add smart indicator_field
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "smartindicator", "numeric", "0");
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "smartindicatorlocation", "numeric", "1");
		FeaturePrefs.enableExtendedSettings(mContext);
		return true;
	}
	
	/**
	 * The landscape screen grid starts at 4 by 4, with grid model 0 and style -1.
	 */
	final boolean addAppDrawerBackgroundColumns(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "appdrawer_background", "numeric", "0");
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "appdrawer_background_path", "text", "");
		addColumnWithDefault(db, TABLE_SETTING_INDIVIDUAL, "appdrawer_background_resid", "numeric", "0");
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "rownum_landspace", "numeric", String.valueOf(4));
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "colnum_landspace", "numeric", String.valueOf(4));
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "screen_grid_model_landspace", "numeric", String.valueOf(0));
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "style_landspace", "numeric", String.valueOf(-1));
		FeaturePrefs.enableScreenAboutSettings(mContext);
		return true;
	}

	/**
	 * Adds icon_follow_shake to SettingScreen, filled with 1.
	 */
	final boolean addFollowShakeColumn(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "icon_follow_shake", "numeric", String.valueOf(1));
		return true;
	}
	
	/**
	 * Adds the icon blob column to dock and folder with a null default, so existing rows stay
	 * NULL.
	 */
	final boolean addIconBlobColumns(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_DOCK, "icon", "blob", null);
		addColumnWithDefault(db, TABLE_FOLDER, "icon", "blob", null);
		return true;
	}
	
	/**
	 * Adds strength_effect, creates the resolution table and seeds it with two rows built from the
	 * first SettingApp row; an empty SettingApp inserts nothing and still returns true.
	 */
	final boolean createResolutionTable(SQLiteDatabase db) {
		addColumnWithDefault(db, TABLE_SCREEN_SETTING, "strength_effect", "numeric", "0");
		db.execSQL("create table "+ TABLE_RESOLUTION + " (height integer, width integer, app_max_row integer, app_max_col integer, "
				+ "app_min_row integer, app_min_col integer, app_current_row integer, app_current_col integer )");
		String[] columns = new String[] { "rownum", "colnum", "rownum_landscape", "colnum_landscape" };
		Cursor cursor = db.query(TABLE_SETTING_APP, columns, null, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int rowCurrent = cursor.getInt(0);
			int colCurrent = cursor.getInt(1);
			int rowCurrentLand = cursor.getInt(2);
			int colCurrentLand = cursor.getInt(3);
			
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();  
	        int widthPixels = dm.widthPixels;
	        int heightPixels = dm.heightPixels;
	        // Sorting the display sides makes the two rows independent of the current orientation:
	        // a 1080 by 1920 screen gives Resolution(1920, 1080) with rownum and colnum, and
	        // Resolution(1080, 1920) with the landscape counts.
	        int min = Math.min(heightPixels, widthPixels);
	        int max = Math.max(heightPixels, widthPixels);
	        
			Resolution resolution = new Resolution(max, min);
			resolution.appCurrentRow = rowCurrent;
			resolution.appCurrentCol = colCurrent;
			ContentValues cv = resolution.toContentValues();
			Resolution resolution2 = new Resolution(min, max);
			resolution2.appCurrentRow = rowCurrentLand;
			resolution2.appCurrentCol = colCurrentLand;
			ContentValues cv2 = resolution2.toContentValues();
			db.insert(TABLE_RESOLUTION, null, cv);
			db.insert(TABLE_RESOLUTION, null, cv2);
		}
		return true;
			
	}

	/**
	 * Adds one column, then fills every existing row with the default. A column already present is
	 * skipped, so repeated runs change nothing. Any failure is printed and rolls back this column
	 * alone, and the caller is not told.
	 */
	private void addColumnWithDefault(SQLiteDatabase db, String table, String column, String type, String defaultValue) {

		if (!columnExists(db, table, column)) {

			db.beginTransaction();
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("ALTER TABLE ");
				builder.append(table);
				builder.append(" ADD ");
				builder.append(column);
				builder.append(" ");
				builder.append(type);
				db.execSQL(builder.toString());
				builder = null;
				if (defaultValue != null) {
					// Text defaults are wrapped in single quotes: table folder, column
					// iconPathCustom, default -1 gives update folder set iconPathCustom = '-1';
					// numeric defaults go in bare.
					String value = (type.equals("text")) ? "'" + defaultValue + "'" : defaultValue;
					String statement = "update " + table + " set " + column + " = " + value;
					db.execSQL(statement);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * Selecting a missing column makes SQLite reject the query, which lands in the catch and
	 * yields false, so the check works even on an empty table.
	 */
	private boolean columnExists(SQLiteDatabase db, String table, String column) {
		boolean exist = false;
		Cursor cursor = null;

		try {
			cursor = db.query(table, new String[] { column }, null, null, null, null, null);
			if (cursor != null) {
				exist = cursor.getColumnIndex(column) >= 0;
			}

		} catch (Exception e) {
			Log.i(TAG, "isExistColumnInTable has exception");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return exist;
	}
	
	public static String getLauncherDbName() {
		return "launcher.db";
	}

	public static String getVoscloudDbName() {
		return "voscloud" + ".db";
	}
}
