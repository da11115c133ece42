/*
 * Holds the launcher's screen layout, dock and transition-effect preferences in memory and maps
 * them to and from one database row. The constructor fills defaults from resources and literals,
 * loadFromCursor replaces every field from a cursor only when all expected columns are present,
 * and toContentValues writes the same set of columns back. Setters change a field and, either when
 * a broadcast flag is set or when the value actually changed, call updateLayoutSettings(this) on
 * the shared PreferenceDataManager and then dispatchChange with a string key, so storage is
 * updated before listeners are notified.
 */
package com.elrilia.nextlauncher.pref.screen;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.util.AngleUtil;

import java.util.HashMap;

public class ScreenSettings {
	
	private int portraitRow;
	private int portraitColumn;
	private int portraitStyle;
	
	/**
	 * Landscape grid values start as copies of the portrait defaults and are stored in the
	 * "_landspace" columns.
	 */
	private int landscapeRow;
	private int landscapeColumn;
	private int landscapeStyle;
	
	/**
	 * No getter or setter here touches maxRow or maxColumn; they change only through
	 * loadFromCursor and are written back unchanged by toContentValues.
	 */
	private int maxRow;
	private int maxColumn;
	
	private boolean loop;
	private boolean hideDock;
	private int mainScreen;
	private int orientation;
	private int gridModel;
	private int landscapeGridModel;
	private boolean statusBar;
	private boolean showAppName;
	private boolean showIconLine;
	private boolean showScreenGrid;
	private boolean iconAutoAlignment;
	private int flipSpeed;
	/**
	 * scrollSpeed and elasticForce have setters that neither persist nor dispatch; they reach
	 * listeners only as the payload of setFlipSpeed's broadcast.
	 */
	private int scrollSpeed;
	private int elasticForce;
	private int effectorType;
	/**
	 * Serialized as a ";"-terminated text list in the "effectorrandomitems" column.
	 */
	private int[] effectorItems;
	/**
	 * Payload of the "EffectorType" dispatch; setEffectorType puts the "type" key and
	 * setEffectorItems puts the "effect_items" key into it.
	 */
	public HashMap effectorParams;

	private int iconMenuEffectorType;
	private int[] iconMenuEffectorItems;
	public HashMap iconMenuParams;

	private int folderEffectorType;
	
	private int iconEffectorType;
	
	private int dockLineCount;
	private boolean dockIsLoop;
	
	private boolean iconFollowShake;
	private boolean strengthEffect;

	/**
	 * Taken once when the object is built; every persisting setter passes this whole object to its
	 * updateLayoutSettings.
	 */
	private PreferenceDataManager prefStore = LauncherApplication.getPrefs();
	
	public ScreenSettings() {
		// Needs the application instance to exist, since its resources are read immediately for
		// the portrait grid defaults.
		Resources res = LauncherApplication.getInstance().getResources();
		portraitRow = res.getInteger(R.integer.screen_default_row);
		portraitColumn = res.getInteger(R.integer.screen_default_column);
		portraitStyle = res.getInteger(R.integer.screen_col_row_style);
		
		landscapeRow = portraitRow;
		landscapeColumn = portraitColumn; 
		landscapeStyle = portraitStyle;
		
		maxRow = 0;
		maxColumn = 0;
		loop = true;
		hideDock = false;
		mainScreen = 2;
		orientation = 1;
		gridModel = 0;
		landscapeGridModel = 0;
		statusBar = false;
		showAppName = true;
		showIconLine = false;
		showScreenGrid = false;
		iconAutoAlignment = false;
		flipSpeed = 1;
		scrollSpeed = 50;
		elasticForce = 0;
		effectorType = 0;
		// Default effect list; toContentValues stores it as the text
		// "0;35;26;22;28;23;24;25;34;27;33;".
		effectorItems = new int[] { 0, 35, 26, 22, 28, 23, 24, 25, 34, 27, 33 };
		effectorParams = new HashMap();
		iconMenuEffectorType = 100;
		// Stored as "-1;" and read back by loadFromCursor as the one-element array {-1}.
		iconMenuEffectorItems = new int[] { -1 };
		iconMenuParams = new HashMap();
		folderEffectorType = 0;
		iconEffectorType = 0;
		dockLineCount = 1;
		dockIsLoop = false;
		iconFollowShake = true;
		strengthEffect = false;
	}
	
	/**
	 * Does nothing when values is null; booleans go through AngleUtil.toInt, and every column name
	 * here must match the one read in loadFromCursor or the row will not load back. Neither
	 * effectorParams nor iconMenuParams is written.
	 */
	public void toContentValues(ContentValues values) {
		if (values != null) {
			values.put("rownum", portraitRow);
			values.put("colnum", portraitColumn);
			values.put("style", portraitStyle);

			values.put("style_landspace", landscapeStyle);
			values.put("rownum_landspace", landscapeRow);
			values.put("colnum_landspace", landscapeColumn);

			values.put("rownum_max", maxRow);
			values.put("colnum_max", maxColumn);
			values.put("isloop", AngleUtil.toInt(loop));
			values.put("ishidedock", AngleUtil.toInt(hideDock));
			values.put("mainscreen", mainScreen);

			values.put("screen_orientation", orientation);
			values.put("screen_grid_model", gridModel);
			values.put("screen_grid_model_landspace", landscapeGridModel);
			values.put("status_bar", AngleUtil.toInt(statusBar));
			values.put("show_app_name", AngleUtil.toInt(showAppName));

			values.put("show_icon_line", AngleUtil.toInt(showIconLine));
			values.put("show_screen_grid", AngleUtil.toInt(showScreenGrid));
			values.put("icon_auto_alignment",
					AngleUtil.toInt(iconAutoAlignment));
			values.put("screenflipspeed", flipSpeed);
			values.put("scroll_speed", scrollSpeed);

			values.put("elastic_force", elasticForce);
			values.put("effectortype", effectorType);

			// Each item is followed by ";", so {1, 2} becomes "1;2;"; String.split drops the
			// trailing empty piece, so loadFromCursor reads back exactly two items.
			StringBuffer effectItemBuffer = new StringBuffer();
			for (int i = 0; i < effectorItems.length; i++) {
				effectItemBuffer.append(effectorItems[i]);
				effectItemBuffer.append(";");
			}
			values.put("effectorrandomitems",
					effectItemBuffer.toString());
			values.put("iconmenu_effectortype", iconMenuEffectorType);

			StringBuffer iconmenuEffectItemBuffer = new StringBuffer();
			for (int i = 0; i < iconMenuEffectorItems.length; i++) {
				iconmenuEffectItemBuffer.append(iconMenuEffectorItems[i]);
				iconmenuEffectItemBuffer.append(";");
			}
			values.put("iconmenu_effectorrandomitems",
					iconmenuEffectItemBuffer.toString());

			values.put("folder_effectortype", folderEffectorType);
			values.put("icon_effectortype", iconEffectorType);

			values.put("dock_line_count", dockLineCount);
			values.put("dock_is_loop", AngleUtil.toInt(dockIsLoop));
			values.put("icon_follow_shake", AngleUtil.toInt(iconFollowShake));
			values.put("strength_effect", AngleUtil.toInt(strengthEffect));
		}
	}
	
	/**
	 * Reads only the first row. Returns false for a null cursor, an empty cursor, or any missing
	 * column, and in those cases leaves every field at its previous value; fields are assigned
	 * only after all columns have been found.
	 */
	public boolean loadFromCursor(Cursor cursor) {
		if (cursor == null) {
			return false;
		}
		
		// moveToFirst returns false for an empty cursor, which becomes the return value.
		boolean flag = cursor.moveToFirst();
		if (flag) {
			final int indexRowNum = cursor.getColumnIndex("rownum");
			final int indexColNum = cursor.getColumnIndex("colnum");
			final int indexStyle = cursor.getColumnIndex("style");

			final int indexRowNumLand = cursor.getColumnIndex("rownum_landspace");
			final int indexColNumLand = cursor.getColumnIndex("colnum_landspace");
			final int indexStyleLand = cursor.getColumnIndex("style_landspace");

			final int indexGridModelLand = cursor.getColumnIndex("screen_grid_model_landspace");

			final int indexRowNumMax = cursor.getColumnIndex("rownum_max");
			final int indexColNumMax = cursor.getColumnIndex("colnum_max");
			final int indexLoop = cursor.getColumnIndex("isloop");
			final int indexMainScreen = cursor.getColumnIndex("mainscreen");
			final int indexHideDock = cursor.getColumnIndex("ishidedock");
			
			final int indexEffectorType = cursor.getColumnIndex("effectortype");
			final int indexEffectorRandomItems = cursor.getColumnIndex("effectorrandomitems");
			
			final int indexIconMenuEffectorType = cursor.getColumnIndex("iconmenu_effectortype");
			final int indexIconMenuEffectorRandomItems = cursor.getColumnIndex("iconmenu_effectorrandomitems");
			
			final int indexFolderEffectorType = cursor.getColumnIndex("folder_effectortype");
			final int indexIconEffectorType = cursor.getColumnIndex("icon_effectortype");

			final int indexOrientation = cursor.getColumnIndex("screen_orientation");
			final int indexGridModel = cursor.getColumnIndex("screen_grid_model");
			final int indexStatusBar = cursor.getColumnIndex("status_bar");
			final int indexShowAppName = cursor.getColumnIndex("show_app_name");
			final int indexShowIconLine = cursor.getColumnIndex("show_icon_line");
			final int indexShowScreenGrid = cursor.getColumnIndex("show_screen_grid");
			final int indexIconAutoAlignment = cursor.getColumnIndex("icon_auto_alignment");

			final int indexScreenFlipSpeed = cursor.getColumnIndex("screenflipspeed");
			final int indexScrollSpeed = cursor.getColumnIndex("scroll_speed");
			final int indexElasticForce = cursor.getColumnIndex("elastic_force");
			
			final int indexDockLineCount = cursor.getColumnIndex("dock_line_count");
			final int indexDockIsLoop = cursor.getColumnIndex("dock_is_loop");
			final int indexIconFollowShake = cursor.getColumnIndex("icon_follow_shake");
			final int indexStrengthEffect = cursor.getColumnIndex("strength_effect");
			
			// Every column is required: a single getColumnIndex result of -1 makes the method
			// return false without assigning anything.
			flag = -1 != indexRowNum && -1 != indexColNum && -1 != indexRowNumMax 
				&& -1 != indexColNumMax && -1 != indexStyle && -1 != indexLoop
				&& -1 != indexMainScreen && -1 != indexEffectorType
				&& -1 != indexEffectorRandomItems && -1 != indexOrientation
				&& -1 != indexGridModel && -1 != indexStatusBar
				&& -1 != indexShowAppName && -1 != indexShowIconLine
				&& -1 != indexGridModelLand && -1 != indexShowScreenGrid
				&& -1 != indexIconAutoAlignment && -1 != indexScreenFlipSpeed
				&& -1 != indexScrollSpeed && -1 != indexElasticForce
				&& -1 != indexIconMenuEffectorType
				&& -1 != indexIconMenuEffectorRandomItems
				&& -1 != indexFolderEffectorType && -1 != indexIconEffectorType
				&& -1 != indexRowNumLand && -1 != indexColNumLand &&
				-1 != indexStyleLand && -1 != indexDockLineCount &&
				-1 != indexDockIsLoop && -1 != indexIconFollowShake
				&& -1 != indexStrengthEffect && -1 != indexHideDock;
			
			if (flag) {
				portraitRow = cursor.getInt(indexRowNum);
				portraitColumn = cursor.getInt(indexColNum);
				portraitStyle = cursor.getInt(indexStyle);

				landscapeRow = cursor.getInt(indexRowNumLand);
				landscapeColumn = cursor.getInt(indexColNumLand);
				landscapeStyle = cursor.getInt(indexStyleLand);

				maxRow = cursor.getInt(indexRowNumMax);
				maxColumn = cursor.getInt(indexColNumMax);
				loop = AngleUtil.toBoolean(cursor.getInt(indexLoop));
				hideDock = AngleUtil.toBoolean(cursor.getInt(indexHideDock));
				mainScreen = cursor.getInt(indexMainScreen);
				orientation = cursor.getInt(indexOrientation);
				gridModel = cursor.getInt(indexGridModel);
				landscapeGridModel = cursor.getInt(indexGridModelLand);
				statusBar = AngleUtil.toBoolean(cursor.getInt(indexStatusBar));
				showAppName = AngleUtil.toBoolean(cursor.getInt(indexShowAppName));
				showIconLine = AngleUtil.toBoolean(cursor.getInt(indexShowIconLine));
				showScreenGrid = AngleUtil.toBoolean(cursor.getInt(indexShowScreenGrid));
				iconAutoAlignment = AngleUtil.toBoolean(cursor.getInt(indexIconAutoAlignment));
				flipSpeed = cursor.getInt(indexScreenFlipSpeed);
				scrollSpeed = cursor.getInt(indexScrollSpeed);
				elasticForce = cursor.getInt(indexElasticForce);
				effectorType = cursor.getInt(indexEffectorType);

				// A stored "0;35;" splits into {"0", "35"}; an entry that does not parse is
				// printed and its slot stays 0 because the new int array starts zeroed, so an
				// empty string yields the array {0}.
				String[] effectItems = cursor.getString(indexEffectorRandomItems).split(";");
				if (effectItems != null) {
					effectorItems = new int[effectItems.length];
					for (int i = 0; i < effectItems.length; i++) {
						try {
							effectorItems[i] = Integer.valueOf(effectItems[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
					
				iconMenuEffectorType = cursor.getInt(indexIconMenuEffectorType);
				// Parsed the same way as the screen effect list; the default "-1;" round-trips to
				// {-1}.
				String[] iconmenuEffectItems = cursor.getString(indexIconMenuEffectorRandomItems).split(";");
				if (iconmenuEffectItems != null) {
					iconMenuEffectorItems = new int[iconmenuEffectItems.length];
					for (int i = 0; i < iconmenuEffectItems.length; i++) {
						try {
							iconMenuEffectorItems[i] = Integer.valueOf(iconmenuEffectItems[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
					
				folderEffectorType = cursor.getInt(indexFolderEffectorType);
				iconEffectorType = cursor.getInt(indexIconEffectorType);

				dockLineCount = cursor.getInt(indexDockLineCount);
				dockIsLoop = AngleUtil.toBoolean(cursor.getInt(indexDockIsLoop));
				iconFollowShake = AngleUtil.toBoolean(cursor.getInt(indexIconFollowShake));
				strengthEffect = AngleUtil.toBoolean(cursor.getInt(indexStrengthEffect));
			}
		}
		return flag;
	}
	
	/**
	 * isLand selects the landscape value; the column getter and style getter follow the same rule.
	 */
	public int getRow(boolean isLand) {
		return isLand ? landscapeRow : portraitRow;
	}
	
	public int getColumn(boolean isLand) {
		return isLand ? landscapeColumn : portraitColumn;
	}
	
	/**
	 * Always persists; only the broadcast is optional, and it carries the key "screen_col_and_row"
	 * with a null payload.
	 */
	public void setRowAndColumn(int row, int column, boolean isLand, boolean isBroadcast) {
		if (isLand) {
			this.landscapeColumn = column;
			this.landscapeRow = row;
		} else {
			this.portraitRow = row;
			this.portraitColumn = column;
		}
		prefStore.updateLayoutSettings(this);
		if (isBroadcast) {
			prefStore.dispatchChange("screen_col_and_row", null);
		}
	}
	
	public int getStyle(boolean isLand) {
		return isLand ? landscapeStyle : portraitStyle;
	}
	
	/**
	 * Uses the same "screen_col_and_row" key as setRowAndColumn, so listeners of that key also
	 * react to style changes.
	 */
	public void setStyle(int style, boolean isLand, boolean isBroadcast) {
		if (isLand) {
			this.landscapeStyle = style;
		} else {
			this.portraitStyle = style;
		}
		prefStore.updateLayoutSettings(this);
		if (isBroadcast) {
			prefStore.dispatchChange("screen_col_and_row", null);
		}
	}
	
	/**
	 * Returns true only when the new value differs. On a change, portraitStyle is reset to -1
	 * whatever the new orientation is, the object is persisted, and the new orientation is
	 * dispatched; an equal value causes no write and no dispatch.
	 */
	public boolean setOrientation(int orientation) {
		boolean doit = this.orientation != orientation;
		this.orientation = orientation;
		if (doit) {
			this.orientation = orientation;
			portraitStyle = -1;
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("screen_orientation", orientation);
		}
		return doit;
	}
	
	/**
	 * Sets the portrait style to -1 and persists, without dispatching any change.
	 */
	public void resetStyle() {
		portraitStyle = -1;
		prefStore.updateLayoutSettings(this);
	}

	public boolean isHideDock() {
		return hideDock;
	}
	
	/**
	 * With isBroadcast false only the in-memory field changes; this call neither persists nor
	 * dispatches. The same pattern holds for the flag-taking setters below.
	 */
	public void setHideDock(boolean hideDock, boolean isBroadcast) {
		this.hideDock = hideDock;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("hide_dock", hideDock);
		}
	}
	
	public int getMainScreen() {
		return mainScreen;
	}
	
	/**
	 * When broadcast, listeners of "main_screen" receive the new screen index.
	 */
	public void setMainScreen(int mainScreen, boolean isBroadcast) {
		this.mainScreen = mainScreen;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("main_screen", this.mainScreen);
		}
	}
	
	public boolean isLoop() {
		return loop;
	}
	
	/**
	 * When broadcast, listeners of "screen_looping" receive the new loop flag.
	 */
	public void setLoop(boolean loop, boolean isBroadcast) {
		this.loop = loop;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("screen_looping", this.loop);
		}
	}
	
	public int getOrientation() {
		return orientation;
	}
	
	/**
	 * 桌面行列模式，landscape true表示横屏模式，否则表示竖屏模式
	 * @param landscape
	 * @return
	 */
	public int getGridModel(boolean landscape) {
		// true returns the landscape grid model, false the portrait one.
		return landscape? landscapeGridModel : gridModel;
	}
	
	/**
	 * 设置桌面行列模式，landscape true表示设置横屏模式，否则表示竖屏模式
	 * @param gridModel
	 * @param isBroadcast
	 * @param landscape
	 */
	public void setGridModel(int gridModel, boolean landscape, boolean isBroadcast) {
		// Updates only the field for the chosen orientation; persistence and the
		// "screen_col_and_row" dispatch both depend on isBroadcast.
		if (landscape) {
			landscapeGridModel = gridModel;
		} else {
			this.gridModel = gridModel;
		}
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("screen_col_and_row",
					this.gridModel);
		}
	}
	
	public boolean isStatusBar() {
		return statusBar;
	}
	
	/**
	 * When broadcast, listeners of "status_bar" receive the new flag.
	 */
	public void setStatusBar(boolean statusBar, boolean isBroadcast) {
		this.statusBar = statusBar;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("status_bar", this.statusBar);
		}
		
	}
	
	public boolean isShowAppName() {
		return showAppName;
	}
	
	/**
	 * When broadcast, listeners of "show_app_name" receive the new flag.
	 */
	public void setShowAppName(boolean showAppName, boolean isBroadcast) {
		this.showAppName = showAppName;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("show_app_name", this.showAppName);
		}
	}
	
	public boolean isShowIconLine() {
		return showIconLine;
	}
	
	/**
	 * When broadcast, listeners of "show_icon_line" receive the new flag.
	 */
	public void setShowIconLine(boolean showIconLine, boolean isBroadcast) {
		this.showIconLine = showIconLine;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("show_icon_line", this.showIconLine);
		}
	}
	
	public boolean isShowScreenGrid() {
		return showScreenGrid;
	}
	
	/**
	 * When broadcast, listeners of "show_screen_grid" receive the new flag.
	 */
	public void setShowScreenGrid(boolean showScreenGrid, boolean isBroadcast) {
		this.showScreenGrid = showScreenGrid;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("show_screen_grid", this.showScreenGrid);
		}
	}
	
	public boolean isIconAutoAlignment() {
		return iconAutoAlignment;
	}
	
	/**
	 * When broadcast, listeners of "icon_auto_alignment" receive the new flag.
	 */
	public void setIconAutoAlignment(boolean iconAutoAlignment, boolean isBroadcast) {
		this.iconAutoAlignment = iconAutoAlignment;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("icon_auto_alignment", this.iconAutoAlignment);
		}
	}
	
	public int getFlipSpeed() {
		return flipSpeed;
	}
	
	/**
	 * Listeners of "ScreenFlipSpeed" receive a two-element array holding the current scroll speed
	 * and elastic force, in that order.
	 */
	public void setFlipSpeed(int flipSpeed, boolean isBroadcast) {
		this.flipSpeed = flipSpeed;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("ScreenFlipSpeed", new int[]{scrollSpeed, elasticForce});		
		}
	}
	
	public int getScrollSpeed() {
		return scrollSpeed;
	}
	
	/**
	 * 设置滚屏速度，默认是50
	 * @param scrollSpeed
	 */
	public void setScrollSpeed(int scrollSpeed) {
		// Changes memory only; this call neither persists nor dispatches.
		this.scrollSpeed = scrollSpeed;
	}
	
	public int getElasticForce() {
		return elasticForce;
	}
	
	/**
	 * 设置回弹力度
	 * @param elasticForce
	 */
	public void setElasticForce(int elasticForce) {
		// Changes memory only; this call neither persists nor dispatches.
		this.elasticForce = elasticForce;
	}
	
	public int getEffectorType() {
		return effectorType;
	}
	
	/**
	 * Neither persists nor dispatches, whatever isBroadcast is; it stores the given array
	 * reference both in the field and under "effect_items" in effectorParams, so later changes to
	 * that array are seen by both.
	 */
	public void setEffectorItems(int[] effectorItems, boolean isBroadcast) {
		this.effectorItems = effectorItems;
		
		effectorParams.put("effect_items", this.effectorItems);
	}
	
	/**
	 * The "type" entry is added before the dispatch, so the map sent under "EffectorType" carries
	 * the new type together with any "effect_items" set earlier.
	 */
	public void setEffectorType(int effectorType, boolean isBroadcast) {
		this.effectorType = effectorType;
		if (effectorParams != null) {
			effectorParams.put("type", this.effectorType);
			if (isBroadcast) {
				prefStore.updateLayoutSettings(this);
				prefStore.dispatchChange("EffectorType", effectorParams);
			
			}
		}
	}
	
	public int[] getEffectorItems() {
		return effectorItems;
	}
	
	public int getIconMenuEffectorType() {
		return iconMenuEffectorType;
	}
	
	/**
	 * When broadcast, listeners of "Iconmenu_EffectorType" receive the new type.
	 */
	public void setIconMenuEffectorType(int iconMenuEffectorType,
			boolean isBroadcast) {
		this.iconMenuEffectorType = iconMenuEffectorType;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("Iconmenu_EffectorType", this.iconMenuEffectorType);
		}
	}
	
	public int getFolderEffectorType() {
		return folderEffectorType;
	}
	
	/**
	 * When broadcast, listeners of "Folder_EffectorType" receive the new type.
	 */
	public void setFolderEffectorType(int folderEffectorType, boolean isBroadcast) {
		this.folderEffectorType = folderEffectorType;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("Folder_EffectorType", this.folderEffectorType);
		}
	}
	
	public int getIconEffectorType() {
		return iconEffectorType;
	}
	
	/**
	 * When broadcast, listeners of "Icon_EffectorType" receive the new type.
	 */
	public void setIconEffectorType(int iconEffectorType, boolean isBroadcast) {
		this.iconEffectorType = iconEffectorType;
		if (isBroadcast) {
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("Icon_EffectorType", this.iconEffectorType);
		}
	}
	
	// 速度(0～100，超出按0处理)换算为动画时长
	public int toAnimDuration(int animationSpeed) {
		// Both negative values and values above 100 fall back to 0, which gives the longest
		// result.
		if (animationSpeed < 0 || animationSpeed > 100) {
			animationSpeed = 0;
		}
		// Duration = s*s/10 - 20*s + 1200 with integer division, falling steadily over 0..100:
		// speed 0 gives 1200, speed 50 gives 2500/10 - 1000 + 1200 = 450, speed 100 gives 1000 -
		// 2000 + 1200 = 200.
		return animationSpeed * animationSpeed / 10 - animationSpeed * 20
				+ 1200;
	}

	public int toGridUnit(int elasticForce2) {
		// Integer division truncates toward zero: 17 gives 2, 5 gives 0, -7 gives -1.
		return elasticForce2 / 6;
	}
	
	public int getDockLineCount() {
		return dockLineCount;
	}
	
	/**
	 * Only a different value is stored, persisted and dispatched; setting the current count does
	 * nothing. The dock loop, icon shake and strength effect setters below follow the same rule.
	 */
	public void setDockLineCount(int dockLineCount) {
		if (this.dockLineCount != dockLineCount) {
			this.dockLineCount = dockLineCount;
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("dock_line_count", this.dockLineCount);
		}
	}
	
	public boolean isDockLoop() {
		return dockIsLoop;
	}
	
	/**
	 * Listeners of "dock_is_loop" receive the new flag only when it changed.
	 */
	public void setDockLoop(boolean dockIsLoop) {
		if (this.dockIsLoop != dockIsLoop) {
			this.dockIsLoop = dockIsLoop;
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("dock_is_loop", this.dockIsLoop);
		}
	}
	
	public boolean isIconFollowShake() {
		return iconFollowShake;
	}

	/**
	 * Listeners of "icon_follow_shake" receive the new flag only when it changed.
	 */
	public void setIconFollowShake(boolean followShake) {
		if (iconFollowShake != followShake) {
			iconFollowShake = followShake;
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("icon_follow_shake", followShake);
		}
	}
	
	public boolean isStrengthEffect() {
		return strengthEffect;
	}
	
	/**
	 * Listeners of "strength_effect" receive the new flag only when it changed.
	 */
	public void setStrengthEffect(boolean strengthEffect) {
		if (this.strengthEffect != strengthEffect) {
			this.strengthEffect = strengthEffect;
			prefStore.updateLayoutSettings(this);
			prefStore.dispatchChange("strength_effect", strengthEffect);
		}
	}
}
