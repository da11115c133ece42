/*
 * Holds the app drawer settings in memory. These cover grid rows and columns for portrait and
 * landscape, scroll type, looping, name display, sort order, locking, and the transition and icon
 * effect choices. fillContentValues and readFromCursor map every setting field to and from a
 * database row by column name, so the two must use the same names. Several setters also push the
 * whole object to the shared PreferenceDataManager through updateWidgetSettings and announce the
 * change with dispatchChange. The plain setters only report whether the value changed and leave
 * saving to the caller.
 */
package com.elrilia.nextlauncher.pref.screen;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.util.AngleUtil;

public class AppDrawerPrefs {

	// appdrawer effect
	public String customIconEffect;

	// options
	private int scrollType;
	/**
	 * Grid size for portrait. The landscape pair below is kept separately, and both pairs start
	 * from the same default resources.
	 */
	private int rowNum;
	private int colNum;
	private int rowNumLandscape;
	private int colNumLandscape;

	/**
	 * Upper limits stored alongside the grid size. They start at 0 and change only when a row is
	 * read.
	 */
	private int rowNumMax;
	private int colNumMax;
	private int rowNumMaxLandscape;
	private int colNumMaxLandscape;

	private boolean loop;
	private boolean verticalEffect;
	private boolean calculate;
	/**
	 * Each orientation keeps its own grid model value, chosen by getGridModel and setGridModel
	 * through the orientation argument.
	 */
	private int gridModel;
	private int gridModelLandscape;
	private boolean showName;
	private int lockList;
	private int sortType;
	private boolean lockPro;
	private int inOutEffect;
	private String customInOutEffectItems;
	private int iconEffect;

	private int style;

	private  boolean appDrawerDock;

	/**
	 * Fetched once when the object is built, from LauncherApplication. The saving setters and
	 * dispatches all go through this one reference.
	 */
	private PreferenceDataManager preferences = LauncherApplication.getPrefs();


	/**
	 * Sets the defaults that stay in effect until readFromCursor succeeds. The landscape row and
	 * column read the same integer resources as portrait, so both orientations begin with the same
	 * grid.
	 */
	public AppDrawerPrefs() {
		Resources res = LauncherApplication.getInstance().getResources();
		rowNum = res.getInteger(R.integer.appfunc_default_row);
		colNum = res.getInteger(R.integer.appfunc_default_column);

		rowNumLandscape = res.getInteger(R.integer.appfunc_default_row);
		colNumLandscape = res.getInteger(R.integer.appfunc_default_column);

		rowNumMax = 0;
		colNumMax = 0;

		rowNumMaxLandscape = 0;
		colNumMaxLandscape = 0;

		scrollType = 1;

		loop = true;
		verticalEffect = false;
		calculate = false;
		gridModel = 0;
		gridModelLandscape = 0;
		showName = true;
		lockList = 1;
		sortType = 1;
		lockPro = true;
		inOutEffect = 0;
		customInOutEffectItems = "";
		iconEffect = 29;
		// Default custom effect list, in the same semicolon-separated form that
		// getCustomIconEffectArray parses, here with eight entries.
		customIconEffect = "0;2;5;6;26;22;28;29";
		style = 0;

		appDrawerDock = false;
	}

	// ContentValues
	public void fillContentValues(ContentValues cv) {
		// A null ContentValues is ignored. Otherwise each field goes under the exact column name
		// readFromCursor looks up, with boolean flags converted through AngleUtil.toInt.
		if (cv != null) {
			cv.put("scroll_type", scrollType);
			cv.put("rownum", rowNum);
			cv.put("colnum", colNum);
			cv.put("rownum_max", rowNumMax);
			cv.put("colnum_max", colNumMax);

			cv.put("rownum_landscape", rowNumLandscape);
			cv.put("colnum_landscape", colNumLandscape);
			cv.put("rownum_max_landscape",
					rowNumMaxLandscape);
			cv.put("colnum_max_landscape",
					colNumMaxLandscape);

			cv.put("isloop", AngleUtil.toInt(loop));
			cv.put("vertical_effect",
					AngleUtil.toInt(verticalEffect));
			cv.put("iscalculate", AngleUtil.toInt(calculate));
			cv.put("app_grid_model", gridModel);
			cv.put("app_grid_model_landscape", gridModelLandscape);
			cv.put("show_name", AngleUtil.toInt(showName));
			cv.put("lock_list", lockList);
			cv.put("appsorttype", sortType);
			cv.put("lock_pro", AngleUtil.toInt(lockPro));
			cv.put("inouteffect", inOutEffect);
			cv.put("custominouteffectitems",
					customInOutEffectItems);
			cv.put("iconeffect", iconEffect);
			cv.put("customiconeffect", customIconEffect);
			cv.put("style", style);
			cv.put("appdrawer_dock", appDrawerDock);

		}
	}

	/**
	 * Loads only the first row. It returns false when the cursor is null or empty, or when any
	 * expected column is missing. The missing-column check runs before any assignment, so a failed
	 * read leaves every field as it was.
	 */
	public boolean readFromCursor(Cursor cursor) {
		boolean exist = false;
		if (null != cursor) {
			exist = cursor.moveToFirst();
			if (exist) {			 	
				int scrolltype = cursor.getColumnIndex("scroll_type");
				
				int rownum = cursor.getColumnIndex("rownum");
				int colnum = cursor.getColumnIndex("colnum");
				int rownumlandscape = cursor.getColumnIndex("rownum_landscape");
				int colnumlandscape = cursor.getColumnIndex("colnum_landscape");
				int rownummax = cursor.getColumnIndex("rownum_max");
				int colnummax = cursor.getColumnIndex("colnum_max");
				int rownummaxlandscape = cursor.getColumnIndex("rownum_max_landscape");
				int colnummaxlandscape = cursor.getColumnIndex("colnum_max_landscape");

				int app_grid_model = cursor.getColumnIndex("app_grid_model");
				int app_grid_model_landscape = cursor.getColumnIndex("app_grid_model_landscape");
				int show_name = cursor.getColumnIndex("show_name");
				int lock_list = cursor.getColumnIndex("lock_list");
				int appsorttype = cursor.getColumnIndex("appsorttype");

				int lockpro = cursor.getColumnIndex("lock_pro");
				int inouteffect = cursor.getColumnIndex("inouteffect");

				int iconeffect = cursor.getColumnIndex("iconeffect");
				int customiconeffect = cursor .getColumnIndex("customiconeffect");
				int custominouteffectitems = cursor .getColumnIndex("custominouteffectitems");
				
				int style = cursor.getColumnIndex("style");
				
				int isloop     	= cursor.getColumnIndex("isloop");
				int verticaleffect = cursor.getColumnIndex("vertical_effect");
				int iscalculate = cursor.getColumnIndex("iscalculate");
				int appdrawerdock= cursor.getColumnIndex("appdrawer_dock");
				
				// getColumnIndex returns -1 for an absent column. One missing column makes the
				// whole row count as not found.
				if (-1 == colnum || -1 == rownum
						|| -1 == scrolltype || -1 == rownumlandscape
						|| -1 == colnumlandscape || -1 == rownummax
						|| -1 == colnummax || -1 == rownummaxlandscape
						|| -1 == colnummaxlandscape || -1 == app_grid_model
						|| -1 == app_grid_model_landscape || -1 == show_name
						|| -1 == lock_list || -1 == appsorttype
						|| -1 == lockpro || -1 == inouteffect
						|| -1 == iconeffect || -1 == customiconeffect
						|| -1 == custominouteffectitems || -1 == style
						|| -1 == isloop || -1 == verticaleffect || -1 == iscalculate || -1 == appdrawerdock) {
					exist = false;
					return exist;
				}

				scrollType = cursor.getInt(scrolltype);
				rowNum = cursor.getInt(rownum);
				colNum = cursor.getInt(colnum);
				rowNumLandscape = cursor.getInt(rownumlandscape);
				colNumLandscape = cursor.getInt(colnumlandscape);
				rowNumMax = cursor.getInt(rownummax);
				colNumMax = cursor.getInt(colnummax);
				rowNumMaxLandscape = cursor.getInt(rownummaxlandscape);
				colNumMaxLandscape = cursor.getInt(colnummaxlandscape);

				// Flags stored as integers come back through AngleUtil.toBoolean, mirroring the
				// conversion used when writing.
				loop = AngleUtil.toBoolean(cursor.getInt(isloop));
				verticalEffect = AngleUtil.toBoolean(cursor.getInt(verticaleffect));
				calculate = AngleUtil.toBoolean(cursor.getInt(iscalculate));
				gridModel = cursor.getInt(app_grid_model);
				gridModelLandscape = cursor.getInt(app_grid_model_landscape);
				showName = AngleUtil.toBoolean(cursor.getInt(show_name));
				lockList = cursor.getInt(lock_list);
				sortType = cursor.getInt(appsorttype);
				lockPro = AngleUtil.toBoolean(cursor.getInt(lockpro));
				inOutEffect = cursor.getInt(inouteffect);
				customInOutEffectItems = cursor.getString(custominouteffectitems);
				iconEffect = cursor.getInt(iconeffect);
				customIconEffect = cursor.getString(customiconeffect);
				// The local column index named style shadows the field here, which is why the
				// assignment needs this.
				this.style = cursor.getInt(style);
				
				appDrawerDock = AngleUtil.toBoolean(cursor.getInt(appdrawerdock));
			}
		}
		return exist;
	}

	/**
	 * Only dispatches the pair under funapp_col_and_row, as an int array in row, column order. The
	 * rowNum and colNum fields of this object are not touched.
	 */
	public void saveRowAndColumn(int row, int col){
		preferences.dispatchChange("funapp_col_and_row", new int[]{row, col});
	}
	
	/**
	 * @return the loop
	 */
	public boolean isLoop() {
		return loop;
	}

	/**
	 * @param loop
	 *            the loop to set
	 * 
	 * @return true if value changed
	 */
	public boolean setLoop(boolean loop) {
		// Compares before overwriting so the caller learns whether anything changed. Nothing is
		// saved or dispatched.
		boolean differentvalue = this.loop != loop;
		this.loop = loop;
		return differentvalue;
	}

	/**
	 * @return the verticalEffect
	 */
	public boolean isVerticalEffect() {
		return verticalEffect;
	}

	/**
	 * @param verticalEffect
	 *            the verticalEffect to set
	 *            
	 * @return true if value changed; always false when recordLog is set
	 */
	public boolean setVerticalEffect(boolean verticalEffect, boolean recordLog) {
		boolean differentvalue = false;
		// With recordLog the value is written, saved through updateWidgetSettings and broadcast
		// under appdrawer_vertical. Without it the field changes only locally and the return
		// reports the difference.
		if (recordLog) {
			this.verticalEffect = verticalEffect;
			preferences.updateWidgetSettings(this);
			preferences.dispatchChange("appdrawer_vertical",
					this.verticalEffect);
		} else {
			differentvalue = this.verticalEffect != verticalEffect;
			this.verticalEffect = verticalEffect;
		}
		
		return differentvalue;
	}


	/**
	 * @return the appdrawerdock
	 */
	public boolean isAppDrawerDock() {
		return appDrawerDock;
	}

	/**
	 * @return true if value changed; always false when recordLog is set
	 */
	public boolean setAppDrawerDock(boolean dock, boolean recordLog) {
		boolean differentvalue = false;
		// Follows the same two paths as setVerticalEffect. One is a saved and dispatched update,
		// the other a local change that reports whether the value differed.
		if (recordLog) {
			this.appDrawerDock = dock;
			preferences.updateWidgetSettings(this);
			preferences.dispatchChange("appdrawerdock",
					this.appDrawerDock);
		} else {
			differentvalue = this.appDrawerDock != dock;
			appDrawerDock = dock;
		}
		
		return differentvalue;
	}
	
	
	/**
	 * @return the gridModel
	 */
	public int getGridModel(int orientation) {
		// Any orientation other than landscape, such as portrait or undefined, selects the
		// portrait value.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return gridModelLandscape;
		}
		return gridModel;
	}

	/**
	 * @param gridModel the gridModel to set
	 */
	public void setGridModel(int gridModel, int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.gridModelLandscape = gridModel;
		} else {
			this.gridModel = gridModel;
		}
		// Saves after either branch, so the whole object is written even when only one orientation
		// changed.
		preferences.updateWidgetSettings(this);
	}

	/**
	 * @return the showName
	 */
	public boolean isShowName() {
		return showName;
	}

	/**
	 * @param showName
	 *            the showName to set
	 *            
	 * @return true if value changed
	 */
	public boolean setShowName(boolean showName, boolean recordLog) {
		// The difference is taken before assignment, so the return is meaningful on both paths.
		// recordLog only adds the save and the ShowAppFunName dispatch.
		boolean differentvalue = showName != this.showName;
		this.showName = showName;
		if (recordLog) {
			preferences.updateWidgetSettings(this);
			preferences.dispatchChange("ShowAppFunName", this.showName);
		}
		return differentvalue;
	}

	/**
	 * @return the iconEffect
	 */
	public int getIconEffect() {
		return iconEffect;
	}

	/**
	 * @param iconEffect 
	 * 		a value of -2 is saved without dispatching a change
	 */
	public void setIconEffect(final int iconEffect, boolean refresh) {
		this.iconEffect = iconEffect;
		// The new value is kept even when preferences is null, in which case nothing is saved or
		// dispatched.
		if (preferences != null) {
			preferences.updateWidgetSettings(this);
			if (iconEffect != -2) {
				// Any value other than -2 is dispatched under menu_horizontal_effect only when
				// refresh is true, boxed as an Integer.
				if (refresh) {
					preferences.dispatchChange("menu_horizontal_effect",
							Integer.valueOf(this.iconEffect));
				}
			}
		}
	}


	public String getCustomIconEffect() {
		return customIconEffect;
	}

	public void setCustomIconEffect(String customIconEffect) {
		this.customIconEffect = customIconEffect;
		preferences.updateWidgetSettings(this);
	}

	/**
	 * stores the effects as a ";"-separated string
	 */
	public void setCustomIconEffectArray(int[] effectsArray,
			boolean refreshRequired) {
		// A null array changes nothing. Otherwise every value is followed by a semicolon, so {3,
		// 7} becomes "3;7;", which setCustomIconEffect stores and saves.
		if (effectsArray != null) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < effectsArray.length; i++) {
				buffer.append(effectsArray[i]);
				buffer.append(";");
			}
			setCustomIconEffect(buffer.toString());
			// The dispatch carries the original int array, not the joined string.
			if (refreshRequired) {
				preferences.dispatchChange("icon_custom_random_effect",
						effectsArray);
			}
		}
	}

	/**
	 * parses the ";"-separated effects string
	 */
	public int[] getCustomIconEffectArray() {
		// Returns null when the stored string is null. String.split drops trailing empty strings,
		// so "3;7;" gives {3, 7}. An entry that is not a number prints a stack trace and leaves 0
		// in its slot.
		int[] retValue = null;
		String customString = getCustomIconEffect();
		if (customString != null) {
			String[] strArry = customString.split(";");

			if (strArry != null) {
				int length = strArry.length;
				retValue = new int[length];
				for (int i = 0; i < length; i++) {
					try {
						retValue[i] = Integer.parseInt(strArry[i]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return retValue;
	}

	/**
	 * @return the sortType
	 */
	public int getSortType() {
		return sortType;
	}

	/**
	 * @param sortType
	 *            the sortType to set
	 */
	public void setSortType(int sortType) {
		// Only changes the field. Nothing is saved, dispatched or compared.
		this.sortType = sortType;
	}

	/**
	 * @return the scrollType
	 */
	public int getScrollType() {
		return scrollType;
	}

	/**
	 * 
	 * @param scrollType
	 * @return true if value changed
	 */
	public boolean setScrollType(int scrollType) {
		// Like setLoop, this reports whether the value differed without saving anything.
		boolean differentvalue = this.scrollType != scrollType;
		this.scrollType = scrollType;
		return differentvalue;
	}

}
