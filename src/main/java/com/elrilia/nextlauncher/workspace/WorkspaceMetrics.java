/*
 * Computes the pixel geometry that the workspace lays items out in, once per process and again on
 * refresh. getInstance builds the single instance in three steps. It loads resource sizes for a
 * phone or pad, then derives the workspace rect, a portrait page rect and a landscape page rect
 * from the display, status bar, navigation bar and layout preferences, seeding default grids and
 * cell sizes. Last, it works out the centring offsets for icons and folders. refresh repeats the
 * last two steps in that order, but resource sizes are read only once. All results are public
 * fields changed in place, and WorkspaceRemapper keeps references to the two page rects.
 */
package com.elrilia.nextlauncher.workspace;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.util.AngleUtil;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.DeviceEnvironment;
import com.elrilia.util.SettingsUtils;

/**
 * 解析布局配置，包括图标、间距、桌面页面区域。
 */
public class WorkspaceMetrics {
	/**
	 * Created lazily by getInstance, which is synchronized on the class.
	 */
	private static WorkspaceMetrics instance;
    /**
     * 10dp in pixels, added to a page's height before rows are counted.
     */
    private static final int labelGap = DensityUtil.dipToPx(10.0F);
	
	/***************************************** Workspace layout *****************************************/
	/**
	 * workspace rect and the page rects of both orientations
	 */
	public Rect workspaceRect = new Rect();
	/**
	 * Whatever the current orientation, leftPageRect ends up portrait-shaped (narrow and tall) and
	 * rightPageRect landscape-shaped; computeLayout fills both with set(), so references kept
	 * elsewhere stay current.
	 */
	public Rect leftPageRect = new Rect();
	public Rect rightPageRect = new Rect();
	
	// layout padding
	public int leftPadding;
	public int rightPadding;
	public int topPadding;
	public int bottomPadding;
	
	// preference about workspace
	public int orientation;
	/**
	 * After loadPreferences both come from one preference: fullScreen is true exactly when
	 * hasStatusBar is false.
	 */
	public boolean fullScreen = false;
	public boolean hasStatusBar = false;
	public boolean showLabel = true;
	
	// allocator for preference
	public int screenOffsetValue = -1;
	/**
	 * Receives the grid model of the current orientation, while screenOffsetValue receives its
	 * style.
	 */
	public int screenSpacingValue = 0;
	
	/***************************************** Grid layout *****************************************/
	/**
	 * Total size of app icon
	 */
	public int iconTotalWidth;
	public int iconTotalHeight;
	
	public int cellWidth;
	public int cellHeight;
	public int cellCountX;
	public int cellCountY;
	public int cellCount;
	
	public int minColumns;
	public int minRows;


	/***************************************** App Icon *****************************************/	
	// app icon size
	public int iconSize;
	public int folderIconSize;
	
	// app icon font size and height
    public int fontSize;
    public int fontHeight;
	public int textPadding;
	
    public int iconOffsetX;
    public int iconOffsetY;
    public int folderOffsetY;
    

	/**
	 * Only getInstance creates the object, which keeps the load, layout and offset steps in order.
	 */
	private WorkspaceMetrics() {
	}
	
	public static synchronized WorkspaceMetrics getInstance(Context context) {
		if(instance == null) {
			instance = new WorkspaceMetrics();
			// The order matters: computeLayout divides by the icon box sizes and uses minColumns,
			// both read by loadDimensions, and the offsets use the icon sizes.
			instance.loadDimensions(context);
			instance.computeLayout(context);
			instance.computeIconOffsets(context);
		}
		return instance;
	}
	
	private void loadDimensions(Context context) {
		leftPadding = context.getResources().getDimensionPixelSize(R.dimen.workspace_page_left_padding);
		rightPadding = context.getResources().getDimensionPixelSize(R.dimen.workspace_page_right_padding);
		topPadding = context.getResources().getDimensionPixelSize(R.dimen.workspace_page_top_padding);
		bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.workspace_page_bottom_padding);
		
		// Pads and phones read different resources for the icon box, icon, font, text padding and
		// grid minimums; font height and folder icon size are shared.
		if(SettingsUtils.isPad(context)) {
			iconTotalWidth = context.getResources().getDimensionPixelSize(R.dimen.workspace_icon_total_width_pad);
			iconTotalHeight = context.getResources().getDimensionPixelSize(R.dimen.workspace_icon_total_height_pad);
			iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size_pad);
			fontSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_font_size_pad);
			textPadding = context.getResources().getDimensionPixelSize(R.dimen.app_icon_text_pad_pad);
			minColumns = context.getResources().getInteger(R.integer.screen_min_column_pad);
			minRows = context.getResources().getInteger(R.integer.screen_min_row_pad);
		} else {
			iconTotalWidth = context.getResources().getDimensionPixelSize(R.dimen.workspace_icon_total_width);
			iconTotalHeight = context.getResources().getDimensionPixelSize(R.dimen.workspace_icon_total_height);
			iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
			fontSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_font_size);
			textPadding = context.getResources().getDimensionPixelSize(R.dimen.app_icon_text_pad);
			minColumns = context.getResources().getInteger(R.integer.screen_min_column);
			minRows = context.getResources().getInteger(R.integer.screen_min_row);
		}

		fontHeight = context.getResources().getDimensionPixelSize(R.dimen.app_icon_font_height);
		folderIconSize = context.getResources().getDimensionPixelSize(R.dimen.folder_icon);
	}
	
	
	private void computeLayout(Context context) {
		loadPreferences(context);
		
		if(this.workspaceRect == null) {
			this.workspaceRect = new Rect();
		}
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int tempMax = metrics.widthPixels;
		int tempMin = metrics.heightPixels;
		
		int max, min;

		// max becomes the workspace width and min its height. Landscape (1) takes the longer side
		// as the width and any other value the shorter; for example, a 1080x1920 display not in
		// landscape gives max 1080 and min 1920.
		if (orientation == 1) {
			max = Math.max(tempMax, tempMin);
			min = Math.min(tempMax, tempMin);
		} else {
			max = Math.min(tempMax, tempMin);
			min = Math.max(tempMax, tempMin);
		}
		
		int statusBarHeight = 0;
		int reflectHeight = 0;
		int statusBarOffset = 0;
		int realBottomPadding = 0;
		
		// statusBarHeight stays 0 when the status bar is hidden.
		if (hasStatusBar) {
			statusBarHeight = CellPlacement.getStatusBarHeight(context);
		}

		// Full screen drops the bottom padding from the workspace rect only; the page rects below
		// always subtract it.
		if (fullScreen) {
			realBottomPadding = 0;
		} else {
			realBottomPadding = bottomPadding;
		}

		// 虚拟按键的高度
		if (DeviceEnvironment.isLargeNavigationBar()) {
			// statusBarOffset equals the status bar height only when a large or small navigation
			// bar is detected, and is 0 otherwise.
			reflectHeight = 75;
			statusBarOffset = statusBarHeight;
		}
		else if (DeviceEnvironment.isSmallNavigationBar()) {
			reflectHeight = 48;
			statusBarOffset = statusBarHeight;
		}
		else {
			reflectHeight = statusBarHeight;
		}
		
		// With a navigation bar only statusBarOffset is taken off the height, and it is 0 unless a
		// navigation bar size was detected above.
		if(DensityUtil.hasNavigationBar) {
			workspaceRect.set(leftPadding, topPadding, 
					max - rightPadding, min - statusBarOffset - realBottomPadding);
		} else {
			workspaceRect.set(leftPadding, topPadding, 
					max - rightPadding, min - statusBarHeight - realBottomPadding);
		}

		
		//设置Portrait和Landscape的RECT大小
		if(orientation == 0) {
			if(DensityUtil.hasNavigationBar) {
				leftPageRect.set(leftPadding, topPadding, 
						max - rightPadding, min - statusBarOffset - bottomPadding);
				rightPageRect.set(leftPadding, topPadding, 
						min + reflectHeight + statusBarOffset - rightPadding, max - reflectHeight - statusBarOffset - bottomPadding);
			} else {
				leftPageRect.set(leftPadding, topPadding, 
						max - rightPadding, min - statusBarHeight - bottomPadding);
				rightPageRect.set(leftPadding, topPadding,
						min - rightPadding, max - statusBarHeight - bottomPadding);
			}
		} else {
			if(DensityUtil.hasNavigationBar) {
				rightPageRect.set(leftPadding, topPadding, 
						max - rightPadding, min - statusBarOffset - bottomPadding);
				leftPageRect.set(leftPadding, topPadding, 
						min + reflectHeight + statusBarOffset - rightPadding, max - statusBarOffset - reflectHeight - bottomPadding);
			} else {
				rightPageRect.set(leftPadding, topPadding, 
						max - rightPadding, min - statusBarHeight - bottomPadding);
				leftPageRect.set(leftPadding, topPadding,
						min - rightPadding, max - statusBarHeight - bottomPadding);
			}

		}
		

		//设置最小行数
		if(!SettingsUtils.isPad(context) && isLandscape()) {
			// Landscape phones allow as few as 2 rows; this is recomputed on every refresh because
			// the orientation may have changed.
			minRows = 2;
		} else if(SettingsUtils.isPad(context)) {
			minRows = context.getResources().getInteger(R.integer.screen_min_row_pad);
		}else {
			minRows = context.getResources().getInteger(R.integer.screen_min_row);
		}
        
		
		ScreenSettings settings = LauncherApplication.getPrefs().getLayoutSettings();
		int row;
		int column;
		
		// A page's grid is seeded only when its grid model is 0 and its style is -1. The count
		// that fits is averaged with the minimum and saved; for example, a 1200 px wide page with
		// 200 px icon boxes and minColumns 4 fits 6 columns, which gives 5.
		if (settings.getGridModel(true) == 0 &&
				settings.getStyle(true) == -1) {
			column = Math.max(minColumns, rightPageRect.width() / iconTotalWidth); 
			// labelGap lets a page that is up to 10dp short of one more full row still count that
			// row.
			row = Math.max(minRows, (rightPageRect.height() + labelGap) / iconTotalHeight);
			
			column = AngleUtil.round((column + minColumns) / 2.0F);
			row = AngleUtil.round((row + minRows) / 2.0F);
			savePageGrid(context, column, row, true);
		}
			
		if (settings.getGridModel(false) == 0 && 
				settings.getStyle(false) == -1) {
			column = Math.max(minColumns, leftPageRect.width() / iconTotalWidth);
			row = Math.max(minRows, (leftPageRect.height() + labelGap) / iconTotalHeight);
			
			column = AngleUtil.round((column + minColumns) / 2.0F);
			row = AngleUtil.round((row + minRows) / 2.0F);
			savePageGrid(context, column, row, false);
		}

		// The cell grid follows the saved column and row counts for the current orientation, which
		// must be non-zero for the divisions below. Integer division drops leftover pixels; for
		// example, 1030 px over 4 columns gives 257.
		cellCountX = settings.getColumn(isLandscape());
		cellCountY = settings.getRow(isLandscape());

		cellCount = cellCountX * cellCountY;

		cellWidth = workspaceRect.width() / cellCountX;
		cellHeight = workspaceRect.height() / cellCountY;
	}
	
	/**
	 * Writes grid model 0 and the new counts into the layout settings; nothing is written when the
	 * manager or its settings are missing.
	 */
	private void savePageGrid(Context context, int number, int row, boolean isRight) {
		PreferenceDataManager manager = PreferenceDataManager.getInstance(context);
		if(manager != null && manager.getLayoutSettings() != null) {
			ScreenSettings setting = manager.getLayoutSettings();
			setting.setGridModel(0, isRight, false);
			setting.setRowAndColumn(row, number, isRight, false);
		}
	}
	
	/**
	 * Recomputes the layout and then the offsets on the existing instance; sizes from resources
	 * are not reloaded.
	 */
	public synchronized void refresh(Context context) {
	    // 先计算layout
		instance.computeLayout(context);
		// 再计算图标偏移
		instance.computeIconOffsets(context);
	}
	
	/**
	 * Centres the icon in its iconTotalWidth by iconTotalHeight box, leaving room under it for the
	 * label when labels show. For example, box height 200, icon 120, font height 30 and padding 10
	 * give an offset of 20, or 40 without labels.
	 */
	public void computeIconOffsets(Context context) {
		loadPreferences(context);
		if(showLabel) {
			iconOffsetY = (iconTotalHeight - iconSize - fontHeight - textPadding) / 2;
			folderOffsetY = (iconTotalHeight - folderIconSize - fontHeight - textPadding) / 2;
		} else {
			iconOffsetY = (iconTotalHeight - iconSize) / 2;
			folderOffsetY = (iconTotalHeight - folderIconSize) / 2;
		}
        iconOffsetX = (iconTotalWidth - iconSize) / 2;
	}
	
	/**
	 * When there is no manager or no settings, every field keeps its previous value, which on
	 * first use is the declared default.
	 */
	private void loadPreferences(Context context) {
		PreferenceDataManager manager = PreferenceDataManager.getInstance(context);
		if (manager != null && manager.getLayoutSettings() != null) {
			ScreenSettings screenSetting = manager.getLayoutSettings();
			fullScreen = screenSetting.isStatusBar();
			hasStatusBar = !screenSetting.isStatusBar();
			showLabel = screenSetting.isShowAppName();
			orientation = screenSetting.getOrientation();
			
			// orientation follows the launcher's current state
			if (orientation == 2) {
				// Takes the launcher's current orientation minus one, and falls back to 0 when no
				// activity exists.
				LauncherHost launcherActivity = LauncherApplication.getInstance().getLauncherActivity();
				if(launcherActivity != null) {
					orientation = launcherActivity.getCurrentOrientation() - 1;
				} else {
					orientation = 0;
				}
			}
			
			boolean landscape = (orientation == 1);
			screenOffsetValue = screenSetting.getStyle(landscape);
			screenSpacingValue = screenSetting.getGridModel(landscape);
			// computeLayout reads these counts from settings again before using them.
			cellCountX = screenSetting.getColumn(landscape);
			cellCountY = screenSetting.getRow(landscape);
		}
	}
	
	public boolean isLandscape() {
		return orientation == 1;
	}

	
	/**
	 * Uses the same fit as the grid seeding in computeLayout, without averaging with the minimum;
	 * true selects the landscape page.
	 */
	public int getColumnCount(boolean isRight) {
		Rect pageRect = isRight ? rightPageRect : leftPageRect;
		return Math.max(minColumns, pageRect.width() / iconTotalWidth);
	}
	
	public int getRowCount(boolean isRight) {
		Rect pageRect = isRight ? rightPageRect : leftPageRect;
		return Math.max(minRows, (pageRect.height() + labelGap) / iconTotalHeight);
	}
	
}
