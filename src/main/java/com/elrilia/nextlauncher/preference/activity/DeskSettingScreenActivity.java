/*
 * Shows the launcher's desktop settings screen. It loads wallpaper, indicator and screen-layout
 * preferences into list and checkbox rows, reacts to each row change in onSettingChanged, and
 * writes the buffered values back in saveSettings. Some changes are written to the preference
 * objects at once: smart indicator, app name, grid size, preset speeds and orientation. Most
 * others are held in fields and compared with saved copies, so saveSettings writes only what
 * changed. Helpers convert grid row and column counts to seek-bar progress in steps of ten, snap
 * the bars while dragging, check whether the dock would overflow before an orientation switch, and
 * open the system wallpaper chooser.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilia.data.DockItemInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherModel;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.dock.Dock;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.pref.screen.FeaturePrefs;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemCheckBoxView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemListView;
import com.elrilia.nextlauncher.preview.Preview;
import com.elrilia.nextlauncher.workspace.WorkspaceMetrics;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;

/**
 * Listens to every row through setListener or setOnClickListener, and to any seek bars bound by
 * the two bind methods. All user input therefore arrives in onSettingChanged, onClick and the
 * three SeekBar callbacks.
 */
public class DeskSettingScreenActivity extends DeskSettingBaseActivity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The seek bars and labels below are filled only by bindWallpaperSeekBars and
	 * bindRowColumnSeekBars. Until one of those runs they stay null, and onProgressChanged matches
	 * none of its branches.
	 */
	SeekBar wallpaperClipSeekBar;
	SeekBar scrollDelaySeekBar;
	TextView wallpaperClipText;
	TextView scrollDelayText;
	SeekBar rowSeekBar;
	SeekBar columnSeekBar;
	TextView rowValueText;
	TextView columnValueText;
	DeskSettingItemListView orientationItem;
	/**
	 * Orientation key chosen on this screen. Key 0 shows the portrait row/column item and key 1
	 * the landscape one in updateRowColumnVisibility; any other key falls back to the current
	 * configuration.
	 */
	int screenOrientation;
	ScreenSettings layoutSettings;
	DeskSettingItemListView effectSpeedItem;
	/**
	 * Grid model keys shown by the portrait and landscape row/column items. applyRowColumn updates
	 * only the one matching the current configuration.
	 */
	int portraitRowColumn;
	int landscapeRowColumn;
	DeskSettingItemListView portraitRowColumnItem;
	DeskSettingItemListView landscapeRowColumnItem;
	DeskSettingItemCheckBoxView autoAlignmentItem;
	/**
	 * Upper limits for the row and column bars. updateRowColumnVisibility sets each to the metric
	 * count plus 2, and seekBaseValue 2 is the value that maps to progress 0.
	 */
	int rowMax;
	int columnMax;
	int seekBaseValue;
	private boolean wallpaperScrollDelay;
    private int wallpaperClipMode;
    private Boolean smartIndicator;
    private int indicatorStyle;
    private int appStyle;
	private DeskSettingItemBaseView wallpaperItem;
	private DeskSettingItemListView clipModeItem;
    private DeskSettingItemCheckBoxView smartIndicatorItem;
	private DeskSettingItemListView indicatorItem;
	private DeskSettingItemCheckBoxView statusBarItem;
	private DeskSettingItemCheckBoxView appNameItem;
	private DeskSettingItemCheckBoxView scrollDelayItem;
	private DeskSettingItemCheckBoxView screenLoopItem;
	private DeskSettingItemCheckBoxView iconLineItem;
	private DeskSettingItemCheckBoxView screenGridItem;
	private DeskSettingItemListView appStyleItem;
	private boolean statusBar;
	private boolean appNameHidden;
	private boolean screenLoop;
	int effectSpeed;
	private boolean iconLine;
	private boolean screenGrid;
	private DesktopPrefs deskSettings;
	private PreferenceDataManager prefManager;
	/**
	 * Copies of the stored layout values. saveSettings compares each working field with its copy,
	 * writes only on a difference, then refreshes the copies.
	 */
	private boolean savedStatusBar;
	private boolean savedAppName;
	private boolean savedScreenLoop;
	private int savedEffectSpeed;
	private boolean savedIconLine;
	private boolean savedScreenGrid;
	private boolean savedAutoAlignment;
	/**
	 * Progress at the start of a drag, recorded in onStartTrackingTouch. clampProgress treats a
	 * bar at or below it as moving down.
	 */
	private int lastColumnProgress;
	private int lastRowProgress;
	/**
	 * Both dialogs are created on first use and reused afterwards.
	 */
	ScreenTransitionDialog effectDialog = null;
	GridSizeDialog confirmDialog = null;
	/**
	 * Results of setEffectPercent, written as scroll speed and elastic force for preset speeds.
	 */
	int effectOffset;
	int effectPercent;
	/**
	 * Working auto-alignment value. onSettingChanged only ever clears it, and saveSettings writes
	 * it when it differs from savedAutoAlignment.
	 */
	boolean autoAlignment2;
	/**
	 * Orientation read from ScreenSettings in initValues; it seeds both screenOrientation and the
	 * orientation row.
	 */
	int orientation3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. initViews finds the rows that applyAutoAlignmentPref and initValues
		// use, so calling either of those first would dereference null fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_setting_screen);
		initViews();
		applyAutoAlignmentPref();
		initValues();
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses any dialog still open from the row/column items so it does not stay attached
		// after the activity ends.
		super.onDestroy();

		if(portraitRowColumnItem != null){
			portraitRowColumnItem.dismissDialog();
		}
		if(landscapeRowColumnItem != null){
			landscapeRowColumnItem.dismissDialog();
		}
	}

	@Override
	protected void initViews() {
		orientationItem = (DeskSettingItemListView) findViewById(R.id.setting_screen_orientation);
		orientationItem.setListener(this);
		
		wallpaperItem = (DeskSettingItemBaseView)findViewById(R.id.setting_wallpaper);
		wallpaperItem.setOnClickListener(this);
		
		clipModeItem = (DeskSettingItemListView) findViewById(R.id.setting_wallpaper_clip_mode);
		clipModeItem.setListener(this);
		
		smartIndicatorItem = (DeskSettingItemCheckBoxView)findViewById(R.id.setting_smart_indicator);
		smartIndicatorItem.setListener(this);
		
		indicatorItem = (DeskSettingItemListView) findViewById(R.id.setting_indicator);
		indicatorItem.setListener(this);
		
		statusBarItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_statusbar);
		statusBarItem.setListener(this);
		
		appNameItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_app_name);
		appNameItem.setListener(this);
		
		scrollDelayItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_wallpaper_scroll_delay);
		scrollDelayItem.setListener(this);
		
		screenLoopItem = (DeskSettingItemCheckBoxView)findViewById(R.id.setting_screen_loop);
		screenLoopItem.setListener(this);

		effectSpeedItem = (DeskSettingItemListView) findViewById(R.id.setting_effect_speed);
		effectSpeedItem.setListener(this);
		
		iconLineItem = (DeskSettingItemCheckBoxView)findViewById(R.id.setting_iconline);
		iconLineItem.setListener(this);
		
		screenGridItem = (DeskSettingItemCheckBoxView)findViewById(R.id.setting_screen_grid);
		screenGridItem.setListener(this);

		portraitRowColumnItem = (DeskSettingItemListView) findViewById(R.id.setting_screen_row_column_portrait);
		portraitRowColumnItem.setListener(this);
		
		landscapeRowColumnItem = (DeskSettingItemListView) findViewById(R.id.setting_screen_row_column_lanspace);
		landscapeRowColumnItem.setListener(this);
		
		autoAlignmentItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_screen_icon_auto_alignment);
		autoAlignmentItem.setListener(this);
		
		appStyleItem = (DeskSettingItemListView)findViewById(R.id.setting_app_style);
		appStyleItem.setOnClickListener(this);
		
		orientationItem.setVisibility(View.GONE);
		smartIndicatorItem.setVisibility(View.GONE);
		appStyleItem.setVisibility(View.GONE);
	}

	/**
	 * Shows the new-item marker on the auto-alignment row while the icon_auto_alignment feature is
	 * enabled. onSettingChanged passes the same key with false to
	 * FeaturePrefs.saveFeatureAndRefresh whenever that row changes.
	 */
	private void applyAutoAlignmentPref() {
		boolean isEnabled = FeaturePrefs.isFeatureEnabled("icon_auto_alignment");
		if (isEnabled) {
			autoAlignmentItem.setMenuNewImageVisible(true);
		}
	}

	/**
	 * True only while initValues fills the rows. onSettingChanged checks it so that a stored
	 * custom speed (key 4) does not open the speed dialog during setup.
	 */
	private boolean initializing;
  
	@Override
	protected void initValues() {
		initializing = true;

		prefManager = LauncherApplication.getPrefs();
		layoutSettings = prefManager.getScreenSettings();
		deskSettings = prefManager.getDesktopPrefs();
		
		wallpaperClipMode = deskSettings.getWallpaperCutModel();
		clipModeItem.setSelectedKey(String.valueOf(wallpaperClipMode));
		
		smartIndicator = deskSettings.isSmartIndicator();
		smartIndicatorItem.setChecked(smartIndicator);
		
		indicatorStyle = deskSettings.getIndicatorStyle();
		indicatorItem.setSelectedKey(String.valueOf(indicatorStyle));
		
		wallpaperScrollDelay = deskSettings.isDesktopWallpaper();
		scrollDelayItem.setChecked(wallpaperScrollDelay);
		
		appStyle = deskSettings.getAppCover();
		appStyleItem.setSelectedKey(String.valueOf(appStyle));
		
		orientation3 = layoutSettings.getOrientation();
		savedStatusBar = layoutSettings.isStatusBar();
		// Stored as the inverse of isShowAppName. The checkbox below is set with the negation
		// again, so it ends up matching the stored flag.
		appNameHidden = !layoutSettings.isShowAppName();
		savedScreenLoop = layoutSettings.isLoop();
		savedEffectSpeed = layoutSettings.getFlipSpeed();
		currentEffectSpeed = layoutSettings.getFlipSpeed();
		savedIconLine = layoutSettings.isShowIconLine();
		savedScreenGrid = layoutSettings.isShowScreenGrid();
		savedAutoAlignment = layoutSettings.isIconAutoAlignment();
		portraitRowColumn = layoutSettings.getGridModel(false);
		landscapeRowColumn = layoutSettings.getGridModel(true);

		// The saved copies follow the stored values (saveSettings updates them after writing), so
		// saveSettings writes only the values that differ from them. Note that savedAppName is
		// taken from the stored state here, not the other way round.
		screenOrientation = orientation3;
		statusBar = savedStatusBar;
		savedAppName = appNameHidden;
		screenLoop = savedScreenLoop;
		effectSpeed = savedEffectSpeed;
		iconLine = savedIconLine;
		screenGrid = savedScreenGrid;
		autoAlignment2 = savedAutoAlignment;
		orientationItem.setSelectedKey(String.valueOf(orientation3));// 方向
		statusBarItem.setChecked(savedStatusBar);
		appNameItem.setChecked(!appNameHidden);
		screenLoopItem.setChecked(savedScreenLoop);
		effectSpeedItem.setSelectedKey(String.valueOf(savedEffectSpeed));
		iconLineItem.setChecked(savedIconLine);
		screenGridItem.setChecked(savedScreenGrid);
		autoAlignmentItem.setChecked(autoAlignment2);

		initializing = false;

		// With the grid hidden, auto-alignment and both size rows are disabled and show a hint
		// instead of a size. onSettingChanged reverses this when the grid checkbox is turned on.
		if (savedScreenGrid) {
			autoAlignmentItem.setSummaryVisible(false);
			portraitRowColumnItem.setSelectedKey(String.valueOf(portraitRowColumn));
			landscapeRowColumnItem.setSelectedKey(String.valueOf(landscapeRowColumn));

		} else {
			autoAlignmentItem.setEnabled(false);
			portraitRowColumnItem.setEnabled(false);
			landscapeRowColumnItem.setEnabled(false);
			portraitRowColumnItem.setSummaryRes(R.string.screen_screengrid_enable_tips);
			landscapeRowColumnItem.setSummaryRes(R.string.screen_screengrid_enable_tips);

		}
		// Runs last because it reads screenOrientation, which is set above.
		updateRowColumnVisibility();
	}

	/**
	 * Shows exactly one of the two row/column rows and sets the seek-bar limits from
	 * WorkspaceMetrics for the current configuration. Example: a metric of 4 rows and 5 columns
	 * gives rowMax 6 and columnMax 7, so the bars span progress 0..40 and 0..50.
	 */
	private void updateRowColumnVisibility() {
		boolean landscape = isLandscape();
		if(screenOrientation == 1){
			landscapeRowColumnItem.setVisibility(View.VISIBLE);
			portraitRowColumnItem.setVisibility(View.GONE);
		}else if(screenOrientation == 0){
			portraitRowColumnItem.setVisibility(View.VISIBLE);
			landscapeRowColumnItem.setVisibility(View.GONE);
		}else{
			if (landscape) {
				landscapeRowColumnItem.setVisibility(View.VISIBLE);
				portraitRowColumnItem.setVisibility(View.GONE);
			} else {
				portraitRowColumnItem.setVisibility(View.VISIBLE);
				landscapeRowColumnItem.setVisibility(View.GONE);
			}
		}

		// 设置行列范围
		WorkspaceMetrics m = WorkspaceMetrics.getInstance(this);
		rowMax = m.getRowCount(landscape) + 2;
		columnMax = m.getColumnCount(landscape) + 2;
		seekBaseValue = 2;
	}

	/**
	 * Reads the current resource configuration, not the orientation chosen on this screen.
	 */
	final boolean isLandscape() {
		Configuration config = getResources().getConfiguration();
		return (config.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Applies a grid size key for the current configuration's orientation, whichever of the two
	 * rows sent it. Key 1 writes 4 and 4 in portrait or 2 and 5 in landscape; key 2 writes 5 and 4
	 * or 2 and 6; both also record the model. Key 0 records the model and passes -1 to setStyle.
	 * Key 3 only opens the grid size dialog and leaves the fields unchanged. Other keys do
	 * nothing.
	 */
	private void applyRowColumn(int value) {
		boolean landscape = isLandscape();
		if (value == 3) {
			showOrientationDialog();
		} else if (value == 1) {
			if (landscape) {
				landscapeRowColumn = value;
				layoutSettings.setRowAndColumn(2, 5, landscape, false);
			} else {
				portraitRowColumn = value;
				layoutSettings.setRowAndColumn(4, 4, landscape, false);
			}
			layoutSettings.setGridModel(1, landscape, true);
		} else if (value == 2) {
			
				if (landscape) {
					landscapeRowColumn = value;
					layoutSettings.setRowAndColumn(2, 6, landscape, false);
				} else {
					portraitRowColumn = value;
					layoutSettings.setRowAndColumn(5, 4, landscape, false);
				}
				layoutSettings.setGridModel(2, landscape, true);
			
		} else if (value == 0) {
				if (landscape) {
					landscapeRowColumn = value;
				} else {
					portraitRowColumn = value;
				}
			layoutSettings.setGridModel(0, landscape, false);
			layoutSettings.setStyle(-1, landscape, true);
		}
	}
	
	/**
	 * Opens the grid size dialog. It is created once, made non-cancelable, and shown only if not
	 * already showing, so repeated selections of key 3 never stack dialogs.
	 */
	private void showOrientationDialog() {
		// 显示dialog
		if (confirmDialog == null) {
			confirmDialog = new GridSizeBackDialog(this, this);
			confirmDialog.setCancelable(false);
		}
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	/**
	 * Each whole unit is ten progress steps above seekBaseValue. With base 2, value 5 becomes (5 -
	 * 2) * 10 = 30.
	 */
	final int toSeekProgress(int value) {
		return (value - seekBaseValue) * 10;
	}

	/**
	 * Inverse conversion using integer division, so any progress from 30 to 39 reads back as 5.
	 */
	final int fromSeekProgress(int value) {
		return value / 10 + seekBaseValue;
	}

	@Override
	public boolean onSettingChanged(DeskSettingItemBaseView item, Object newValue) {
		String valueStr = newValue.toString();
		switch (item.getId()) {
		case R.id.setting_wallpaper_clip_mode:
			wallpaperClipMode = Integer.parseInt(newValue.toString());
			break;
		case R.id.setting_wallpaper_scroll_delay:
			// Only the summary text changes now; the value itself is written in saveSettings.
			wallpaperScrollDelay = (Boolean)newValue;
			if(wallpaperScrollDelay){
				scrollDelayItem.setSummaryRes(R.string.wallpaper_sroll_delay_true_summary);
			}else{
				scrollDelayItem.setSummaryRes(R.string.wallpaper_sroll_delay_false_summary);
			}
			break;
		case R.id.setting_screen_orientation:
			// Acts only when the key really changes. Portrait (0) is applied at once unless some
			// dock page holds more icons than fit across the screen, in which case the warning
			// dialog decides. Key 2 always goes through the warning, and any other key is applied
			// at once.
			int last = screenOrientation;
			screenOrientation = Integer.parseInt(valueStr);
			if (last != screenOrientation) {
				if (screenOrientation == 0) {
					if (!isDockOverflowing()) {
						layoutSettings.setOrientation(screenOrientation);
						applyOrientation(screenOrientation);
					} else {
						showOrientationWarning();
					}
				} else if (screenOrientation == 2) {
					showOrientationWarning();
				} else {
					layoutSettings.setOrientation(screenOrientation);
					applyOrientation(screenOrientation);
				}
			}
			break;
		case R.id.setting_indicator:
			indicatorStyle = Integer.parseInt(valueStr);
			break;
		case R.id.setting_smart_indicator:
			smartIndicator = (Boolean)newValue;
			// Written immediately, unlike most other fields handled here.
			deskSettings.setSmartIndicator(smartIndicator, true);
			break;
		case R.id.setting_statusbar:
			statusBar = (Boolean) newValue;
			break;
		case R.id.setting_app_name:
			// Written straight to ScreenSettings. appNameHidden and savedAppName are not updated,
			// and saveSettings does not touch the app name.
			layoutSettings.setShowAppName((Boolean) newValue, true);
			break;
		case R.id.setting_screen_loop:
			screenLoop = (Boolean) newValue;
			break;
		case R.id.setting_effect_speed:
			// Keys 1 to 3 are presets, mapped by setEffectPercent and written at once. Key 4 is a
			// custom speed that opens the dialog unless initValues is still running. In both cases
			// effectSpeed keeps the key, and saveSettings stores it as the flip speed.
			effectSpeed = Integer.parseInt(valueStr);
			if (effectSpeed != 4) {
				currentEffectSpeed = effectSpeed;
				setEffectPercent(currentEffectSpeed);
				layoutSettings.setScrollSpeed(effectPercent);
				layoutSettings.setElasticForce(effectOffset);
			} else {
				if (!initializing) {
					showEffectSpeedDialog(valueStr);
				}
			}
			break;
		case R.id.setting_iconline:
			iconLine = (Boolean) newValue;
			break;
		case R.id.setting_screen_grid:
			// Turning the grid off also unchecks and disables auto-alignment and clears
			// autoAlignment2, so saveSettings stores auto-alignment as off as well. Turning the
			// grid on re-enables the rows and restores their selected keys.
			boolean flag = (Boolean) newValue;
			screenGrid = flag;
			if (screenGrid) {
				autoAlignmentItem.setEnabled(true);
				autoAlignmentItem.setSummaryVisible(false);
				portraitRowColumnItem.setEnabled(true);
				landscapeRowColumnItem.setEnabled(true);
				portraitRowColumnItem.setSelectedKey(String.valueOf(portraitRowColumn));
				landscapeRowColumnItem.setSelectedKey(String.valueOf(landscapeRowColumn));
			} else {
				autoAlignmentItem.setChecked(false);
				autoAlignmentItem.setEnabled(false);
				autoAlignmentItem.setSummaryVisible(true);
				autoAlignment2 = false;
				portraitRowColumnItem.setEnabled(false);
				landscapeRowColumnItem.setEnabled(false);
				portraitRowColumnItem.setSummaryRes(R.string.screen_screengrid_enable_tips);
				landscapeRowColumnItem.setSummaryRes(R.string.screen_screengrid_enable_tips);
			}
			break;
		case R.id.setting_screen_row_column_portrait:
		case R.id.setting_screen_row_column_lanspace:
			// Both rows share applyRowColumn, which takes the orientation from the configuration
			// rather than from the sending row.
			int value = Integer.parseInt(valueStr);
			applyRowColumn(value);
			break;
		case R.id.setting_screen_icon_auto_alignment:
			// The checkbox is reset to unchecked in both branches. Turning it on only shows the
			// warning dialog and leaves autoAlignment2 as it is here; turning it off clears
			// autoAlignment2.
			FeaturePrefs.saveFeatureAndRefresh(autoAlignmentItem, "icon_auto_alignment", false);
			boolean b = (Boolean) newValue;
			if (b) {
				autoAlignmentItem.setChecked(false);
				showAutoAlignmentWarning();
			} else {
				autoAlignmentItem.setChecked(false);
				autoAlignment2 = false;
			}
			break;
		default:
			break;
		}

		// Refreshes the summary of list rows after every change, including ids the switch ignores.
		if (item instanceof DeskSettingItemListView) {
			((DeskSettingItemListView) item).updateSummary();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_wallpaper: {
			chooseWallpaper();
		}
			break;
		case R.id.setting_app_style:
			refreshLauncherPreview();
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void saveSettings() {
		boolean needBroadCast = deskSettings.setWallpaperCutModel(wallpaperClipMode);
		if(needBroadCast){
			prefManager.dispatchChange("WallpaperCutModel", deskSettings.getWallpaperCutModel());
		}
		
		boolean dispatch = deskSettings.setIndicatorStyle(indicatorStyle);
		prefManager.updateProfileSettings(deskSettings);
		
		if(dispatch){
			prefManager.dispatchChange("IndicatorStyle", deskSettings.getIndicatorStyle());
		}
		
		// Layout values are written only when they differ from the saved copies. The copies are
		// refreshed at the end, so a second call with no new changes writes none of these values
		// again.
		if (savedStatusBar != statusBar) 
			layoutSettings.setStatusBar(statusBar, true);
  		
  		needBroadCast = deskSettings.setDesktopWallpaper(wallpaperScrollDelay);
		  if(needBroadCast){
			  prefManager.dispatchChange("WallpaperScrollDelay", deskSettings.isDesktopWallpaper());
		  }
		  
		if (savedScreenLoop != screenLoop) 
			layoutSettings.setLoop(screenLoop, true);
		if (savedEffectSpeed != effectSpeed) 
			layoutSettings.setFlipSpeed(effectSpeed, true);
		if (savedIconLine != iconLine) 
			layoutSettings.setShowIconLine(iconLine, true);
		if (savedScreenGrid != screenGrid) 
			layoutSettings.setShowScreenGrid(screenGrid, true);
		if (savedAutoAlignment != autoAlignment2) 
			layoutSettings.setIconAutoAlignment(autoAlignment2, true);

		savedStatusBar = statusBar;
		savedScreenLoop = screenLoop;
		savedEffectSpeed = effectSpeed;
		savedIconLine = iconLine;
		savedScreenGrid = screenGrid;
		savedAutoAlignment = autoAlignment2;
	}

	/**
	 * Last preset speed applied. initValues seeds it with the stored flip speed, and afterwards
	 * only keys 1 to 3 update it.
	 */
	int currentEffectSpeed;

	/**
	 * Maps preset 1 to 50, 2 to 75 and 3 to 25 percent; any other value leaves effectPercent as it
	 * was. The offset is always reset to 0.
	 */
	final void setEffectPercent(int value) {
		switch (value) {
		case 1:
			effectPercent = 50;
			break;
		case 2:
			effectPercent = 75;
			break;
		case 3:
			effectPercent = 25;
			break;
		default:
			break;
		}
		effectOffset = 0;
	}

	/**
	 * The dialog is built once with the first itemValue passed in; later calls reuse it and ignore
	 * their argument. Setting it non-cancelable and checking isShowing keeps a single dialog on
	 * screen.
	 */
	private void showEffectSpeedDialog(String itemValue) {
		if (effectDialog == null) {
			effectDialog = new ScreenOptionBackDialog(this, this, itemValue);
		}
		effectDialog.setCancelable(false);

		if (!effectDialog.isShowing()) {
			effectDialog.show();
		}
	}

	/**
	 * Reverse of setEffectPercent: a percent of 50, 75 or 25 with zero offset gives preset 1, 2 or
	 * 3, and anything else gives 4, the custom key. Example: (75, 0) gives 2, while (75, 5) and
	 * (60, 0) both give 4.
	 */
	int mapEffectSpeed(int percent, int offset) {
		int effectSpeed = 4;
		if (50 == percent && offset == 0) {
			effectSpeed = 1;
		} else if (75 == percent && offset == 0) {
			effectSpeed = 2;
		} else if (25 == percent && offset == 0) {
			effectSpeed = 3;
		}
		return effectSpeed;
	}

	/**
	 * bind view to the related label and seek bar
	 */
	void bindWallpaperSeekBars(View seekBarWindow) {

		// Both bars range over 0..100. Their labels show the raw progress in onProgressChanged,
		// without the ten-step snapping used for rows and columns.
		wallpaperClipSeekBar = (SeekBar) seekBarWindow.findViewById(android.R.attr.readPermission);
		scrollDelaySeekBar = (SeekBar) seekBarWindow.findViewById(android.R.attr.permissionGroup);

		wallpaperClipText = (TextView) seekBarWindow.findViewById(android.R.attr.writePermission);
		scrollDelayText = (TextView) seekBarWindow.findViewById(android.R.attr.sharedUserId);

		wallpaperClipSeekBar.setOnSeekBarChangeListener(this);
		wallpaperClipSeekBar.setMax(100);

		scrollDelaySeekBar.setOnSeekBarChangeListener(this);
		scrollDelaySeekBar.setMax(100);
	}

	/**
	 * Looks up the same four ids as bindWallpaperSeekBars, so the window passed in decides which
	 * controls these become. The limits come from rowMax and columnMax, so
	 * updateRowColumnVisibility must have run first; with columnMax 7 the column bar ends at 50.
	 */
	void bindRowColumnSeekBars(View seekBarWindow) {
		rowSeekBar = (SeekBar) seekBarWindow.findViewById(android.R.attr.readPermission);
		columnSeekBar = (SeekBar) seekBarWindow.findViewById(android.R.attr.permissionGroup);

		rowValueText = (TextView) seekBarWindow.findViewById(android.R.attr.writePermission);
		columnValueText = (TextView) seekBarWindow.findViewById(android.R.attr.sharedUserId);

		rowSeekBar.setOnSeekBarChangeListener(this);
		columnSeekBar.setOnSeekBarChangeListener(this);

		columnSeekBar.setMax(toSeekProgress(columnMax));
		rowSeekBar.setMax(toSeekProgress(rowMax));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == wallpaperClipSeekBar) {
			wallpaperClipText.setText(String.valueOf(progress));
		} else if (seekBar == scrollDelaySeekBar) {
			scrollDelayText.setText(String.valueOf(progress));

		} else if (seekBar == rowSeekBar) {
			// Example with rowMax 6 and a drag starting at 20: progress 27 is above the start, so
			// it rounds down to 20, steps up to 30 and shows 5.
			int value = clampProgress(progress, progress <= lastRowProgress, rowMax);
			final String txt = String.valueOf(fromSeekProgress(value));
			if (rowMax != 1) {
				rowValueText.setText(txt);

			} else {
				rowValueText.setText(String.valueOf(1));
			}
		} else if (seekBar == columnSeekBar) {
			final int value = clampProgress(progress, progress <= lastColumnProgress, columnMax);
			final String txt = String.valueOf(fromSeekProgress(value));
			if (columnMax != 1) {
				columnValueText.setText(txt);
			} else {
				columnValueText.setText(String.valueOf(1));
			}
		}
	}

	/**
	 * Rounds down to a multiple of ten; for upward movement it then steps one unit up and caps at
	 * the limit's progress. With max 6 (cap 40): 17 moving down gives 10, 33 moving up gives 40,
	 * and 40 moving up gives 50, capped to 40.
	 */
	private int clampProgress(int progress, boolean reduce, int max) {
		progress /= 10;
		progress *= 10;
		if (!reduce) {
			progress += 10;
			progress = Math.min(progress, toSeekProgress(max));
		}
		return progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar == rowSeekBar) {
			lastRowProgress = seekBar.getProgress();
		} else if (seekBar == columnSeekBar) {
			lastColumnProgress = seekBar.getProgress();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		final int centerProgress = seekBar.getProgress();

		if (seekBar == rowSeekBar) {
			// row
			int progress = clampProgress(centerProgress, centerProgress <= lastRowProgress, rowMax);
			rowSeekBar.setProgress(progress);
			final String txt = String.valueOf(fromSeekProgress(progress));
			if (rowMax != 1) {
				rowValueText.setText(txt);

			} else {
				rowValueText.setText(String.valueOf(1));
			}

		} else if (seekBar == columnSeekBar) {
			// column
			int progress = clampProgress(centerProgress, centerProgress <= lastColumnProgress, columnMax);
			columnSeekBar.setProgress(progress);
			final String txt = String.valueOf(fromSeekProgress(progress));
			if (columnMax != 1) {
				columnValueText.setText(txt);
			} else {
				columnValueText.setText(String.valueOf(1));
			}

		}
	}

	
	/**
	 * 检测dock里是否有有东西塞满了
	 */
	private boolean isDockOverflowing() {
		// The fit per page is the dock width divided by the icon size, one less when the division
		// is exact, and never below 5. A 1080 width with 135 icons divides exactly to 8, giving 7;
		// with 144 icons, 7.5 truncates to 7. A missing model or item list counts as no overflow.
		LauncherModel appModel = LauncherApplication.getAppModel();
		boolean unusual = false;
		if (appModel != null) {
			ArrayList<DockItemInfo> dockUserItems = appModel.getDockStore().getDockItems();
			if (dockUserItems != null) {

				float width;
				if (DensityUtil.isPad) {
					width = getResources().getDimension(R.dimen.app_icon_size_pad);
				} else {
					width = getResources().getDimension(R.dimen.app_icon_size);
				}
				int dockUserSize = (DensityUtil.screenWidth + (DensityUtil.isPad ? DensityUtil.padOffset : 0));

				int max = 0;

				if ((dockUserSize % width) == 0) {
					max = (int) ((dockUserSize / width) - 1);
				} else {
					max = (int) (dockUserSize / width);
				}
				max = Math.max(max, 5);

				// group the dock items by page and stop once a page holds more than fits
				SparseArray<ArrayList<DockItemInfo>> dockPages = new SparseArray<ArrayList<DockItemInfo>>(4);
				for (DockItemInfo item : dockUserItems) {
					// screenId is cast to int to key the pages; only the count of items per page
					// matters, not their positions.
					int dockIndex = (int) item.screenId;
					ArrayList<DockItemInfo> dock = dockPages.get(dockIndex);
					if (dock == null) {
						dock = new ArrayList<DockItemInfo>();
						dockPages.put(dockIndex, dock);
					}
					dock.add(item);
					if (dock.size() > max) {
						unusual = true;
						break;
					}
				}
			}
		}
		return unusual;
	}

	/**
	 * Non-cancelable, so the dialog closes only through its two buttons, handled by
	 * OrientationApplyClickListener and OrientationRevertClickListener.
	 */
	private void showOrientationWarning() {
		Resources res = getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(0);
		builder.setTitle(res.getString(R.string.screen_orientation_tips));
		builder.setCancelable(false);
		String warning = res.getString(R.string.screen_orientation_change_tips);
		String confirm = res.getString(R.string.ok);
		String cancel = res.getString(R.string.cancel);
		builder.setMessage(warning);
		builder.setPositiveButton(confirm, new OrientationApplyClickListener(this));
		builder.setNegativeButton(cancel, new OrientationRevertClickListener(this));
		builder.show();
	}

	/**
	 * Unlike the orientation warning, this dialog keeps the default cancelable setting; its cancel
	 * button uses NoActionClickListener.
	 */
	private void showAutoAlignmentWarning() {
		Resources res = getResources();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(0);
		builder.setTitle(res.getString(R.string.attention_title));
		String warning = res.getString(R.string.screen_icon_auto_alignment_warn);
		String confirm = res.getString(R.string.ok);
		String cancel = res.getString(R.string.cancel);
		builder.setMessage(warning);
		builder.setPositiveButton(confirm, new AutoAlignmentEnableClickListener(this));
		builder.setNegativeButton(cancel, new NoActionClickListener(this));
		builder.show();
	}

	// 选择系统壁纸
	private void chooseWallpaper() {
		// Wraps ACTION_SET_WALLPAPER in a chooser. When the active wallpaper has a settings
		// activity that resolves, that activity is added as an extra first entry labelled
		// configure_wallpaper.
		Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		Intent chooser = Intent.createChooser(intent, getText(R.string.chooser_wallpaper));

		WallpaperInfo info = ((WallpaperManager) getSystemService(WALLPAPER_SERVICE)).getWallpaperInfo();
		if (info != null) {
			if (info.getSettingsActivity() != null) {
				LabeledIntent li = new LabeledIntent(getPackageName(), R.string.configure_wallpaper, 0);
				li.setClassName(info.getPackageName(), info.getSettingsActivity());
				if (getPackageManager().resolveActivity(li, 0) != null) {
					chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { li });
				}
			}
		}
		// If no app can handle the chooser, a long toast is shown instead of letting the exception
		// escape.
		try {
			startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(this, getString(R.string.no_app_handle), Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	/**
	 * Does nothing unless LauncherApplication returns a launcher activity. Otherwise it re-enables
	 * input and sends command 3. It then resets and hides the view returned for 3, clears the icon
	 * edit selection, and resets the dock layout of the view returned for 5.
	 */
	private static void refreshLauncherPreview() {
		LauncherHost launcher = LauncherApplication.getInstance().getLauncherActivity();

		if (launcher != null) {
			launcher.setInputEnabled(true);

			launcher.handleCommand(3, false, 1, -1, null);
	  
			Preview preview = (Preview) launcher.getScreenView(3);
			preview.reset();
			preview.setVisibility(View.INVISIBLE);  
			
			launcher.getIconEditLayer().clearSelection();
			
			
			Dock dock = (Dock) launcher.getScreenView(5);
			dock.resetDockLayout();
		}
	}
}
