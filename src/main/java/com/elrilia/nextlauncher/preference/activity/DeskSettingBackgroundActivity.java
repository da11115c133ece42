/*
 * Settings screen for the wallpaper and app drawer background. initValues reads the profile
 * settings into fields and items, and onSettingChanged updates those fields as items change.
 * saveSettings later writes the scroll delay, clip mode and blur flags and dispatches a change key
 * for each one that differed. The drawer background is the exception: type 0 is stored at once,
 * while types 1 and 2 start a chooser or an image picker and are stored in onActivityResult, with
 * a crop step before type 2. The wallpaper item opens the system wallpaper chooser.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.iconreplace.IconReplaceUtils;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemCheckBoxView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemListView;
import com.elrilia.nextlauncher.wallpaper.AppdrawerBgChooser;

public class DeskSettingBackgroundActivity extends DeskSettingBaseActivity {

	private DeskSettingItemBaseView wallpaperItem; // 壁纸设置项
	private DeskSettingItemListView clipModeItem; // 壁纸剪裁模式
	private DeskSettingItemCheckBoxView scrollDelayItem; // 壁纸滚动延迟
	private DeskSettingItemListView backgroundItem; // 抽屉背景
	private DeskSettingItemCheckBoxView blurBgItem;

	private DesktopPrefs settings2;
	private PreferenceDataManager prefManager;
	private boolean scrollDelay; // 壁纸滚动延迟
	private int clipMode; // 壁纸剪裁模式
	private boolean blurBg;
	private int backgroundType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_setting_background);
		initViews();
		initValues();
		initLayout();
	}

	@Override
	protected void initViews() {
		wallpaperItem = (DeskSettingItemBaseView) findViewById(R.id.setting_wallpaper);
		wallpaperItem.setOnClickListener(this);

		clipModeItem = (DeskSettingItemListView) findViewById(R.id.setting_wallpaper_clip_mode);
		clipModeItem.setListener(this);

		scrollDelayItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_wallpaper_scroll_delay);
		scrollDelayItem.setListener(this);

		blurBgItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_appdrawer_blur_bg);
		blurBgItem.setListener(this);
		backgroundItem = (DeskSettingItemListView) findViewById(R.id.setting_appdrawer_background);
		backgroundItem.setListener(this);
	}

	private void initLayout() {

	}

	@Override
	protected void initValues() {
		prefManager = LauncherApplication.getPrefs();
		settings2 = prefManager.getProfileSettings();
		clipMode = settings2.getWallpaperCutModel();
		// The scroll-delay checkbox is backed by the isDesktopWallpaper flag, and saveSettings
		// writes it back through setDesktopWallpaper.
		scrollDelay = settings2.isDesktopWallpaper();
		scrollDelayItem.setChecked(scrollDelay);
		clipModeItem.setSelectedKey(String.valueOf(clipMode));

		blurBg = settings2.isBlurBackground();
		backgroundType = settings2.getAppDrawerBackground();
		blurBgItem.setChecked(blurBg);
		backgroundItem.setSelectedKey(String.valueOf(backgroundType));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_wallpaper:
			chooseWallpaper();
			break;

		}
	}

	@Override
	public boolean onSettingChanged(DeskSettingItemBaseView source, Object value) {
		switch (source.getId()) {
		case R.id.setting_wallpaper_clip_mode:
			clipMode = Integer.parseInt(value.toString());
			break;
		case R.id.setting_wallpaper_scroll_delay:
			scrollDelay = (Boolean) value;
			// The summary text follows the new checkbox state straight away, before anything is
			// saved.
			if (scrollDelay) {
				scrollDelayItem
						.setSummaryRes(R.string.wallpaper_sroll_delay_true_summary);
			} else {
				scrollDelayItem
						.setSummaryRes(R.string.wallpaper_sroll_delay_false_summary);
			}

			break;
		case R.id.setting_appdrawer_background:
			backgroundType = Integer.parseInt(value.toString());

			// Only type 0 is stored here. Types 2 and 1 wait for onActivityResult, and a cancelled
			// pick resets the list to the stored type.
			if (backgroundType == 0) {
				boolean changed = settings2
						.setAppDrawerBackground(backgroundType);
				prefManager.updateProfileSettings(settings2);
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
		case R.id.setting_appdrawer_blur_bg:// 模糊背景效果
			blurBg = (Boolean) value;
			break;
		}
		// Every list item refreshes its summary after a change, whichever case handled it.
		if (source instanceof DeskSettingItemListView) {
			((DeskSettingItemListView) source).updateSummary();
		}
		return true;
	}

	@Override
	public void saveSettings() {
		// All three setters run before the single profile update, and each returned flag triggers
		// its own dispatch only when that value changed.
		boolean flag8 = settings2.setDesktopWallpaper(scrollDelay);

		boolean flag6 = settings2.setWallpaperCutModel(clipMode);
		boolean flag9 = settings2.setBlurBackground(blurBg);
		prefManager.updateProfileSettings(settings2);
		if (flag9) {
			prefManager.dispatchChange(
					"BlurBackground",
					settings2.isBlurBackground());
		}
		if (flag8) {
			prefManager.dispatchChange(
					"WallpaperScrollDelay",
					settings2.isDesktopWallpaper());
		}
		if (flag6) {
			prefManager.dispatchChange(
					"WallpaperCutModel",
					settings2.getWallpaperCutModel());
		}
	}

	private void chooseWallpaper() {

		Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
		Intent chooser = Intent.createChooser(pickWallpaper,
				getText(R.string.chooser_wallpaper));
		WallpaperManager wm = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
		WallpaperInfo wi = wm.getWallpaperInfo();
		// When the current live wallpaper has a settings activity that resolves, it is added to
		// the chooser as an extra labeled option.
		if (wi != null && wi.getSettingsActivity() != null) {
			LabeledIntent li = new LabeledIntent(getPackageName(),
					R.string.configure_wallpaper, 0);
			li.setClassName(wi.getPackageName(), wi.getSettingsActivity());
			if (getPackageManager().resolveActivity(li, 0) != null) {
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						new Intent[] { li });
			}
		}
		try {
			startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.no_app_handle),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handled as in the app drawer screen: 1104 stores a chosen background, 1102
		// passes the picked image on to a crop request 1103, and 1103 stores the cropped file path
		// as type 2.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 1104:
				Bundle values = data.getExtras();
				String packageName = values.getString("packageName");
				int resId = values.getInt("resId");
				settings2.setAppDrawerBackground(1);
				settings2.setAppDrawerBackgroundPath(packageName);
				settings2.setAppDrawerBackgroundResId(resId);
				prefManager.updateProfileSettings(settings2);
				prefManager.dispatchChange(
						"AppdrawerBackgroundNext",
						(Object) null);
				break;
			case 1102:
				Intent cropIntent = IconReplaceUtils.createCropIntent(this,
						data, 3);
				if (cropIntent != null) {
					startActivityForResult(cropIntent, 1103);
				}
				break;
			case 1103:
				String path = IconReplaceUtils.toLocalPath(data.getAction());
				settings2.setAppDrawerBackgroundPath(path);
				settings2.setAppDrawerBackground(2);
				prefManager.updateProfileSettings(settings2);
				prefManager.dispatchChange(
						"AppdrawerBackgroundCustomer", path);
				break;
			default:
				break;
			}
		} else {

			// A cancelled or empty result puts the list back on the stored background type.
			backgroundType = settings2.getAppDrawerBackground();
			backgroundItem.setSelectedKey(String.valueOf(backgroundType));
		}
	}

}
