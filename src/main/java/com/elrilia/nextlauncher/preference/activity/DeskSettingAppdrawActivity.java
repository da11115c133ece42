/*
 * App drawer settings screen. initViews binds the setting items and chooses which grid-size list
 * is shown. initValues then loads the stored profile, drawer and resolution values into fields and
 * items, and onSettingChanged updates those fields as the user edits. Most choices stay in fields
 * until saveSettings writes them through PreferenceDataManager and dispatches one change key for
 * each value that differed. Grid sizes other than mode 3 and a background of type 0 are stored at
 * once. Background types 1 and 2 launch other activities and finish in onActivityResult, where a
 * picked image is passed on to a crop request.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.appdrawer.resolution.Resolution;
import com.elrilia.nextlauncher.appdrawer.resolution.ResolutionManager;
import com.elrilia.nextlauncher.iconreplace.IconReplaceUtils;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.AppDrawerPrefs;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemCheckBoxView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemListView;
import com.elrilia.nextlauncher.wallpaper.AppdrawerBgChooser;

public class DeskSettingAppdrawActivity extends DeskSettingBaseActivity {

	private ScreenSettings gridSettings;
	private PreferenceDataManager prefManager;
	AppDrawerPrefs appDrawerConfig;
	private DesktopPrefs bgPrefs;

	/**
	 * Working copies of the checkbox states; saveSettings compares them with the stored config
	 * only when changed is true.
	 */
	private boolean loopingEnabled = false;
	private boolean verticalEffect = false;
	private boolean dockEnabled = false;
	private boolean appNameEnabled = false;

	private DeskSettingItemListView scrollTypeItem; // 滑屏方式
	private DeskSettingItemListView backgroundItem; // 抽屉背景
	private DeskSettingItemCheckBoxView loopingItem; // 效果循环
	private DeskSettingItemCheckBoxView updownEffectItem; // 垂直效果
	private DeskSettingItemBaseView iconEffectItem; // 图标切换设置
	private DeskSettingItemBaseView effectSettingItem; // 效果设置
	private DeskSettingItemListView gridSizeHorizontalItem;
	private DeskSettingItemListView gridSizeVerticalItem;
	DeskSettingItemListView gridSizeItem; // 屏幕显示列表

	private DeskSettingItemCheckBoxView blurBgItem;
	private DeskSettingItemCheckBoxView dockItem;
	private DeskSettingItemCheckBoxView appNameItem;

	ResolutionManager layoutManager;

	/**
	 * Set by every onSettingChanged call and by setGridSize; it gates the drawer-config half of
	 * saveSettings, while the blur flag is saved either way.
	 */
	private boolean changed = false;

	/**
	 * Read from the launching intent before initViews, which hides the effect items when this is
	 * false.
	 */
	private boolean fromAppDrawer = false;

	private int scrollType;
	int orientation2;
	int extraIntP;
	int gridLayout;
	SeekBar portraitSeekBar;
	int extraIntQ;
	SeekBar landscapeSeekBar;
	TextView portraitLabel;
	/**
	 * Column bound for the portrait seek bar, taken from getMaxRow, or from getCurrentRow when
	 * that returns 0; landscapeColumns is filled the same way from the column getters.
	 */
	int portraitColumns;
	TextView landscapeLabel;
	int landscapeColumns;
	int extraIntA;
	int extraIntB;
	/**
	 * Layout type from ResolutionManager; the seek bars count columns from this base, so progress
	 * 0 means columnOffset columns.
	 */
	private int columnOffset;
	GridSizeDialog2 loadingDialog = null;
	/**
	 * 标志是否在做AppdrawView初始化
	 */
	private boolean initializing;

	private int gridMode;
	private boolean blurBackground;

	private int backgroundType;

	// 进度按10对齐，未对齐时向上取整并限制在最大值内
	final int clampGridValue(int i, boolean flag, int j) {
		// Example with columnOffset 3: i=37, flag false, j=6 gives 30, then 40, then min(40,
		// (6-3)*10=30) = 30. With flag true, 37 just becomes 30.
		i = i / 10 * 10;
		if (!flag) {
			i += 10;
			i = Math.min(i, toSeekProgress(j));
		}
		return i;
	}

	/**
	 * 根据效果值显示对应的效果名称作为摘要
	 * 
	 * @param effectValue
	 * @param appNameView
	 * @param key
	 * @param value
	 */
	private void showEffectSummary(int effectValue, DeskSettingItemBaseView appNameView,
			int key, int value) {
		// -1 and -2 are handled by fixed strings. Any other value is looked up in two parallel
		// string arrays, names under key and numeric values under value. If no entry matches, the
		// summary is left as it was.
		if (effectValue == -1) {
			appNameView.setSummaryRes(R.string.effect_random);
		} else if (effectValue == -2) {
			appNameView.setSummaryRes(R.string.effect_random_custom);
		} else {
			Resources res = getApplicationContext().getResources();
			String[] efNames = res.getStringArray(key);
			String[] efValues = res.getStringArray(value);
			for (int i = 0; i < efValues.length; i++) {
				int effect = Integer.valueOf(efValues[i]);
				if (effectValue == effect) {
					appNameView.setSummary(efNames[i]);
				}
			}
		}
	}

	final int toColumns(int progress) {
		// Ten progress units per column, shifted by columnOffset. With offset 3, progress 20 gives
		// 5 columns, and toSeekProgress(5) gives 20 back.
		return (progress / 10) + columnOffset;
	}

	int toSeekProgress(int columns) {
		return (columns - columnOffset) * 10;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_setting_appdrawer_view);
		// Must be read before initViews, because initViews uses it to hide the effect items.
		// initViews must in turn run before initValues, which needs prefManager and gridSizeItem
		// from it.
		fromAppDrawer = getIntent().getBooleanExtra(
				"is_from_appdrawer", false);
		initViews();
		initValues();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void initViews() {
		// Stays true until the end of initValues, so a grid mode of 3 reached during setup does
		// not open the dialog from setGridSize.
		initializing = true;
		prefManager = LauncherApplication.getPrefs();
		gridSettings = prefManager.getLayoutSettings();
		// Read here because initGridSizeItems, called below, uses it to pick the vertical or
		// horizontal grid list.
		gridMode = gridSettings.getOrientation();
		blurBgItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_appdrawer_blur_bg);
		blurBgItem.setListener(this);

		backgroundItem = (DeskSettingItemListView) findViewById(R.id.setting_appdrawer_background);
		backgroundItem.setListener(this);
		scrollTypeItem = (DeskSettingItemListView) findViewById(R.id.func_app_scroll_type);// 效果切换方式列表项
		scrollTypeItem.setListener(this);
		initGridSizeItems();// 屏幕显示列表

		loopingItem = (DeskSettingItemCheckBoxView) findViewById(R.id.key_appfunc_looping);// 循环效果列表项
		loopingItem.setListener(this);

		updownEffectItem = (DeskSettingItemCheckBoxView) findViewById(R.id.key_appfunc_updown_effect);// 垂直效果列表项
		updownEffectItem.setListener(this);
		iconEffectItem = (DeskSettingItemBaseView) findViewById(R.id.key_func_app_icon_effect_setting);
		iconEffectItem.setOnClickListener(this);

		effectSettingItem = (DeskSettingItemBaseView) findViewById(R.id.key_func_app_effect_setting);
		effectSettingItem.setOnClickListener(this);

		dockItem = (DeskSettingItemCheckBoxView) findViewById(R.id.key_appdrawer_dock);
		dockItem.setListener(this);

		appNameItem = (DeskSettingItemCheckBoxView) findViewById(R.id.key_appdrawer_app_name);
		appNameItem.setListener(this);

		// Outside the drawer, the vertical effect, effect settings and icon effect items are
		// hidden.
		if (!fromAppDrawer) {
			updownEffectItem.setVisibility(View.GONE);
			effectSettingItem.setVisibility(View.GONE);
			iconEffectItem.setVisibility(View.GONE);
		}

	}

	@Override
	public void initValues() {
		appDrawerConfig = prefManager.getWidgetSettings();
		layoutManager = ResolutionManager.getInstance();
		bgPrefs = prefManager.getProfileSettings();
		blurBackground = bgPrefs.isBlurBackground();
		backgroundType = bgPrefs.getAppDrawerBackground();
		blurBgItem.setChecked(blurBackground);
		backgroundItem.setSelectedKey(String.valueOf(backgroundType));
		scrollType = appDrawerConfig.getScrollType();
		scrollTypeItem.setSelectedKey(String.valueOf(scrollType));
		// Scroll type 1 enables the icon effect and vertical effect items and 0 disables them. Any
		// other value leaves their state as it was.
		if (scrollType == 1) {
			iconEffectItem.setEnabled(true);
			updownEffectItem.setEnabled(true);
		} else if (scrollType == 0) {
			iconEffectItem.setEnabled(false);
			updownEffectItem.setEnabled(false);
		}
		loopingEnabled = appDrawerConfig.isLoop();
		verticalEffect = appDrawerConfig.isVerticalEffect();
		dockEnabled = appDrawerConfig.isAppDrawerDock();
		appNameEnabled = appDrawerConfig.isShowName();

		// The current orientation picks which stored grid model is shown; setGridSize later stores
		// a new model under this same value.
		orientation2 = getResources().getConfiguration().orientation;
		int model = appDrawerConfig.getGridModel(orientation2);
		gridSizeItem.setSelectedKey(String.valueOf(model));

		loopingItem.setChecked(loopingEnabled);
		updownEffectItem.setChecked(verticalEffect);
		// 图标效果设置
		String effect = String.valueOf(appDrawerConfig.getIconEffect());

		showEffectSummary(appDrawerConfig.getIconEffect(), iconEffectItem,
				R.array.func_app_icon_effect_entris,
				R.array.func_app_icon_effect_entry_values);
		gridLayout = appDrawerConfig.getGridModel(orientation2);

		portraitColumns = layoutManager.getMaxRow(this);
		landscapeColumns = layoutManager.getMaxCol(this);
		// Must be set before bindSeekBars, whose seek bar maxima come from toSeekProgress.
		columnOffset = ResolutionManager.getLayoutType(this);

		if (portraitColumns == 0) {
			portraitColumns = layoutManager.getCurrentRow(this);
		}
		if (landscapeColumns == 0) {
			landscapeColumns = layoutManager.getCurrentCol(this);
		}
		// 设置Dock栏开关
		dockItem.setChecked(dockEnabled);
		initializing = false;

		// The checkbox shows the inverse of the stored show-name flag, and onSettingChanged
		// inverts it back, so checked means names are hidden.
		appNameItem.setChecked(!appNameEnabled);

	}

	@Override
	public boolean onSettingChanged(DeskSettingItemBaseView baseView,
			Object obj) {
		int id = baseView.getId();
		// obj is expected to be non-null here; checkbox items pass a Boolean and list items pass a
		// key whose string form is parsed.
		String value = obj.toString();
		switch (id) {
		case R.id.key_appfunc_updown_effect:// 垂直效果
			verticalEffect = (Boolean) obj;
			updownEffectItem.setSelected(verticalEffect);
			break;
		case R.id.key_appfunc_looping:// 循环项
			loopingEnabled = (Boolean) obj;
			loopingItem.setSelected(loopingEnabled);
			break;
		case R.id.func_app_scroll_type:// 滑屏方式切换
			scrollType = Integer.parseInt(value);
			scrollTypeItem.setSelectedKey(value);
			// Type 1 enables icon and vertical effects and disables the effect setting; type 0
			// does the reverse.
			if (scrollType == 1) {
				iconEffectItem.setEnabled(true);
				effectSettingItem.setEnabled(false);
				updownEffectItem.setEnabled(true);
			} else if (scrollType == 0) {
				iconEffectItem.setEnabled(false);
				effectSettingItem.setEnabled(true);
				updownEffectItem.setEnabled(false);
			}
			break;
		// Both grid lists share one handler, because only one of them is visible at a time and
		// gridSizeItem points to it.
		case R.id.key_pref_appfun_grid_size_title_horizontal:// 横向屏幕数设置
		case R.id.key_pref_appfun_grid_size_title:// 纵向屏幕数设置
			setGridSize(value);

			break;
		case R.id.setting_appdrawer_background:// 抽屉背景
			// Type 0 is stored and dispatched right away. Types 2 and 1 only start an image picker
			// (request 1102) or the background chooser (request 1104), and the stored type changes
			// only when onActivityResult gets a result.
			backgroundType = Integer.parseInt(obj.toString());
			if (backgroundType == 0) {
				boolean changed = bgPrefs
						.setAppDrawerBackground(backgroundType);
				prefManager.updateProfileSettings(bgPrefs);
				if (changed) {
					prefManager.dispatchChange(
							"AppdrawerBackgroundNONE",
							backgroundType);
				}
			} else if (backgroundType == 2) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				try {
					startActivityForResult(intent, 1102);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.activity_not_found,
							Toast.LENGTH_SHORT).show();
				}
			} else if (backgroundType == 1) {
				Intent intent = new Intent(this, AppdrawerBgChooser.class);
				startActivityForResult(intent, 1104);
			}
			break;
		case R.id.key_appdrawer_dock:// 抽屉Dock栏
			dockEnabled = (Boolean) obj;
			dockItem.setSelected(dockEnabled);
			// Turning the dock on shows a non-cancelable hint dialog; turning it off shows
			// nothing.
			if (dockEnabled) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(0);
				String title = getResources().getString(
						R.string.appdrawer_dock_setting_title);
				builder.setTitle(title);
				builder.setCancelable(false);
				builder.setMessage(R.string.appdrawer_dock_hide_hint);
				builder.setPositiveButton(R.string.ok,
						new AppdrawDismissListener(this));

				builder.show();
			}

			break;
		case R.id.key_appdrawer_app_name:
			appNameEnabled = !(Boolean) obj;
			appNameItem.setSelected(appNameEnabled);
			break;
		case R.id.setting_appdrawer_blur_bg:// 模糊背景效果
			blurBackground = (Boolean) obj;
			break;
		default:
			break;
		}
		// Set for every id, including unknown ones, so saveSettings will re-check all drawer
		// flags.
		changed = true;
		return true;
	}

	@Override
	public void saveSettings() {
		// The blur flag is saved whether or not changed is set; the setter's return tells whether
		// a dispatch is needed.
		boolean flag9 = bgPrefs.setBlurBackground(blurBackground);
		prefManager.updateProfileSettings(bgPrefs);
		if (flag9) {
			prefManager.dispatchChange(
					"BlurBackground",
					bgPrefs.isBlurBackground());
		}
		if (changed) {
			// Each setter returns whether the stored value differed. The config is written once if
			// any of them did, and then one change key is dispatched for each value that changed.
			boolean flag = appDrawerConfig.setScrollType(scrollType);// 滑动方式
			boolean flag1 = appDrawerConfig.setVerticalEffect(verticalEffect,
					false);
			boolean flag3 = appDrawerConfig.setLoop(loopingEnabled);// 是否循环

			boolean flag4 = appDrawerConfig
					.setAppDrawerDock(dockEnabled, false);// dock栏
			boolean flag6 = appDrawerConfig.setShowName(appNameEnabled, false);
			if (flag || flag1 || flag3 || flag4 || flag6)
				prefManager.updateWidgetSettings(appDrawerConfig);
			if (flag) {
				prefManager.dispatchChange(
						"appdrawer_scroll_type",
						appDrawerConfig.getScrollType());
			}
			if (flag3) {
				prefManager.dispatchChange(
						"appdrawer_looping",
						appDrawerConfig.isLoop());
			}
			if (flag1) {
				prefManager.dispatchChange(
						"appdrawer_vertical",
						appDrawerConfig.isVerticalEffect());
			}
			if (flag4) {
				prefManager.dispatchChange(
						"appdrawerdock",
						appDrawerConfig.isAppDrawerDock());
			}
			if (flag6) {
				prefManager.dispatchChange(
						"appdrawerName",
						appDrawerConfig.isShowName());
			}

		}
		// Runs on every save, whether or not anything changed.
		LauncherActivity.settingsActive = false;

	}

	public void setGridSize(String size) {
		int newGridMode = Integer.parseInt(size);
		int col;
		int row;
		// Mode 3 is not stored here; outside initialization it only opens the dialog, yet changed
		// is still set below.
		if (newGridMode == 3) {
			if (!initializing) {
				showLoadingDialog(size);
			}
		} else {
			gridSizeItem.setSelectedKey(size);
			appDrawerConfig.setGridModel(newGridMode, orientation2);
			gridLayout = newGridMode;

			if (newGridMode == 0) {
				// Mode 0 uses the midpoint between the bound and the layout type. Example: bound 6
				// and layout type 3 give (6+3+1)/2 = 5.
				row = (portraitColumns + ResolutionManager.getLayoutType(this) + 1) / 2;
				col = (landscapeColumns + ResolutionManager.getLayoutType(this) + 1) / 2;
			} else if (newGridMode == 1) {

				// Modes 1 and 2 use fixed sizes for each orientation. Any other mode stores 0 rows
				// and 0 columns.
				if (!isLandscape()) {
					row = 4;
					col = 4;
				} else {
					row = 2;
					col = 5;
				}

			} else if (newGridMode == 2) {
				if (!isLandscape()) {
					row = 5;
					col = 4;
				} else {
					row = 2;
					col = 6;
				}

			} else {
				row = 0;
				col = 0;
			}
			// The new size is written both to the resolution record and to the drawer config.
			Resolution screen = layoutManager.getScreenResolution(this);
			screen.appCurrentRow = row;
			screen.appCurrentCol = col;
			// save the new settings
			layoutManager.saveResolution(screen);
			appDrawerConfig.saveRowAndColumn(screen.appCurrentRow,
					screen.appCurrentCol);

		}
		changed = true;
	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing when the activity is destroyed are dismissed here.
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (gridSizeVerticalItem != null) {
			gridSizeVerticalItem.dismissDialog();
		}
		if (gridSizeHorizontalItem != null) {
			gridSizeHorizontalItem.dismissDialog();
		}
	}

	private void initGridSizeItems() {
		gridSizeVerticalItem = (DeskSettingItemListView) findViewById(R.id.key_pref_appfun_grid_size_title);
		gridSizeVerticalItem.setListener(this);
		gridSizeHorizontalItem = (DeskSettingItemListView) findViewById(R.id.key_pref_appfun_grid_size_title_horizontal);
		gridSizeHorizontalItem.setListener(this);
		// Mode 1 forces the horizontal list and mode 0 the vertical one. Any other mode follows
		// the current orientation. gridSizeItem then refers to whichever list is visible.
		if (gridMode == 1) {
			gridSizeVerticalItem.setVisibility(View.GONE);
			gridSizeHorizontalItem.setVisibility(View.VISIBLE);
			gridSizeItem = gridSizeHorizontalItem;
		} else if (gridMode == 0) {
			gridSizeVerticalItem.setVisibility(View.VISIBLE);
			gridSizeHorizontalItem.setVisibility(View.GONE);
			gridSizeItem = gridSizeVerticalItem;
		} else {// 当前显示为系统样式，判断横竖屏，设置不同的项
			if (isLandscape()) {// 横屏
				gridSizeVerticalItem.setVisibility(View.GONE);
				gridSizeHorizontalItem.setVisibility(View.VISIBLE);
				gridSizeItem = gridSizeHorizontalItem;
			} else {
				gridSizeVerticalItem.setVisibility(View.VISIBLE);
				gridSizeHorizontalItem.setVisibility(View.GONE);
				gridSizeItem = gridSizeVerticalItem;
			}
		}

	}

	final boolean isLandscape() {
		// This also refreshes orientation2, which setGridSize uses when it stores the grid model.
		orientation2 = getResources().getConfiguration().orientation;
		return orientation2 == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The effect setting only shows a non-cancelable notice; the icon effect item opens a
		// preview activity whose result comes back as request 1201.
		case R.id.key_func_app_effect_setting:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(0);
			String title = getResources().getString(R.string.tips);
			builder.setTitle(title);
			builder.setCancelable(false);
			builder.setMessage(R.string.coming_soon);
			builder.setPositiveButton(R.string.ok, new AppdrawCloseListener(
					this));
			builder.show();
			break;
		case R.id.key_func_app_icon_effect_setting:
			Intent effectIntent = new Intent(this,
					EffectPreviewAppdrawerActivity.class);
			startActivityForResult(effectIntent, 1201);
			break;
		}
	}

	private void showLoadingDialog(String gridSize) {
		// The dialog is built once with the first gridSize passed in and is reused afterwards; it
		// is shown only if it is not already visible.
		if (loadingDialog == null) {
			loadingDialog = new AppdrawBackDialog(this, this, gridSize);
			loadingDialog.setCancelable(false);
		}
		if (!loadingDialog.isShowing())
			loadingDialog.show();
	}

	void bindSeekBars(View view) {
		portraitSeekBar = (SeekBar) view
				.findViewById(android.R.attr.readPermission);
		landscapeSeekBar = (SeekBar) view
				.findViewById(android.R.attr.permissionGroup);
		portraitLabel = (TextView) view
				.findViewById(android.R.attr.writePermission);
		landscapeLabel = (TextView) view
				.findViewById(android.R.attr.sharedUserId);
		landscapeSeekBar
				.setOnSeekBarChangeListener(new AppdrawSeekBarListener(this));
		portraitSeekBar
				.setOnSeekBarChangeListener(new AppdrawSeekBarTrackListener(
						this));
		// Each seek bar's range is 0 to (columns - columnOffset)*10. For example, landscapeColumns
		// 6 with offset 3 gives a max of 30, so initValues must have run first.
		landscapeSeekBar.setMax(toSeekProgress(landscapeColumns));
		portraitSeekBar.setMax(toSeekProgress(portraitColumns));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results that carry data are handled. Anything else resets the background list to
		// the stored type, so a cancelled pick leaves the previous choice selected.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 1104:
				Bundle values = data.getExtras();
				String packageName = values.getString("packageName");
				int resId = values.getInt("resId");
				// Type 1 stores the chosen package name as the path together with its resource id.
				bgPrefs.setAppDrawerBackground(1);
				bgPrefs.setAppDrawerBackgroundPath(packageName);
				bgPrefs.setAppDrawerBackgroundResId(resId);
				prefManager.updateProfileSettings(bgPrefs);
				prefManager.dispatchChange(
						"AppdrawerBackgroundNext",
						(Object) null);
				break;
			case 1102:
				// The picked image is passed on as a crop request. If no crop intent can be built,
				// the flow ends here and the stored background is left unchanged.
				Intent cropIntent = IconReplaceUtils.createCropIntent(this,
						data, 3);
				if (cropIntent != null) {
					startActivityForResult(cropIntent, 1103);
				}
				break;
			case 1103:
				// The crop result carries its file location in the intent's action string; it is
				// stored as the path for background type 2.
				String path = IconReplaceUtils.toLocalPath(data.getAction());
				bgPrefs.setAppDrawerBackgroundPath(path);
				bgPrefs.setAppDrawerBackground(2);
				prefManager.updateProfileSettings(bgPrefs);
				prefManager.dispatchChange(
						"AppdrawerBackgroundCustomer", path);
				break;
			case 1201:
				int effect_appdraw_type = data.getIntExtra(
						"effect_appdraw_type", 0);
				// The preview activity is expected to have stored the new effect already, so the
				// summary is rebuilt from the config.
				showEffectSummary(appDrawerConfig.getIconEffect(), iconEffectItem,
						R.array.func_app_icon_effect_entris,
						R.array.func_app_icon_effect_entry_values);
				break;
			default:
				break;
			}
		} else {

			backgroundType = bgPrefs.getAppDrawerBackground();
			backgroundItem.setSelectedKey(String.valueOf(backgroundType));
		}

	}
}
