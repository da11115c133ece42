/*
 * Main desktop settings page that opens each settings section and decides whether to close itself
 * when a section returns. Rows given a click intent get no click listener here. The screen, dock,
 * backup and advanced rows go through onClick and startActivityForResult, so onActivityResult can
 * finish this page on their result codes. Backup, advanced and exit also call
 * LauncherApplication.refreshUnion. onStart reapplies the saved orientation and updates the rows'
 * new markers each time the page becomes visible.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.FeaturePrefs;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingPageTitleView;

public class DeskSettingMainActivity extends DeskSettingBaseActivity {

	private DeskSettingItemBaseView screenItem, appItem, visualItem,
			effectsItem, gestureItem, backupItem, advancedItem, aboutItem,
			exitItem;

	private ScreenSettings settingsInfo;
	int settingMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_setting_main);
		initViews();
		initValues();
	}

	@Override
	protected void initViews() {
		super.initViews();

		((DeskSettingPageTitleView) findViewById(R.id.main_title))
				.getBackLayout().setClickable(false);
		
		visualItem = (DeskSettingItemBaseView) findViewById(R.id.setting_visual);
		visualItem.setOnClickListener(this);

		screenItem = (DeskSettingItemBaseView) findViewById(R.id.setting_screen);
		screenItem.setOnClickListener(this);

		appItem = (DeskSettingItemBaseView) findViewById(R.id.setting_app);
		// This row has only a click intent and no click listener, so onClick never sees it.
		appItem.setClickIntent(new Intent(this, DeskSettingAppdrawActivity.class));

		effectsItem = (DeskSettingItemBaseView) findViewById(R.id.setting_effects);
		effectsItem.setClickIntent(new Intent(this,
				DeskSettingEffectActivity.class));

		gestureItem = (DeskSettingItemBaseView) findViewById(R.id.setting_gesture);
		gestureItem.setClickIntent(new Intent(this,
				DeskSettingGestureScreenActivity.class));

		advancedItem = (DeskSettingItemBaseView) findViewById(R.id.setting_advanced);
		advancedItem.setOnClickListener(this);

		backupItem = (DeskSettingItemBaseView) findViewById(R.id.setting_backup);
		backupItem.setOnClickListener(this);

		aboutItem = (DeskSettingItemBaseView) findViewById(R.id.setting_about);
		aboutItem.setClickIntent(new Intent(this, DeskSettingAboutActivity.class));

		exitItem = (DeskSettingItemBaseView) findViewById(R.id.setting_exit);
		exitItem.setOnClickListener(this);
	}
	
	/**
	 * Shows a row's new marker while its feature flag is set; the advanced row also shows it when
	 * a language pack is present.
	 */
	private void refreshItemStates() {
		screenItem.setMenuNewImageVisible(FeaturePrefs.isIconAutoAlignment()); 
		advancedItem.setMenuNewImageVisible(FeaturePrefs.isAdvancedLanguage() || DeskSettingAdvancedActivity.hasLanguagePack(this)); 
		aboutItem.setMenuNewImageVisible(FeaturePrefs.isAboutNewVision()); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_screen :
				Intent intent = new Intent(this, DeskSettingScreenActivity.class);
				startActivityForResult(intent, 800);
				break;

			case R.id.setting_visual :
				Intent iv = new Intent(this, DeskSettingDockActivity.class);
				startActivityForResult(iv, 800);
				break;

			case R.id.setting_backup :
				Intent intentBackup = new Intent(this, DeskSettingBackupActivity.class);
				startActivityForResult(intentBackup, 700);
				break;

			case R.id.setting_advanced :
				Intent intentAdv = new Intent(this, DeskSettingAdvancedActivity.class);
				startActivityForResult(intentAdv, 1101);
				break;

			// Exit closes the page and passes true to refreshUnion, while the backup and advanced
			// results pass false.
			case R.id.setting_exit :
				finish();
				LauncherApplication.refreshUnion(true);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Screen and dock share code 800 and close this page on RESULT_OK; backup (700) does the
		// same and then calls refreshUnion; advanced (1101) reacts only to the custom result code
		// 100.
		switch (requestCode) {
			case 800 :
				if (resultCode == RESULT_OK) {
					finish();
				}
				break;
			case 700:
				if (resultCode == RESULT_OK) {
					finish();
					LauncherApplication.refreshUnion(false);
				}
				break;
			case 1101:
				if (resultCode == 100) {
					finish();
					LauncherApplication.refreshUnion(false);
				}
				break;

			default :
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read in onStart rather than onCreate, so returning from a sub page re-reads the
		// orientation and the new markers.
		settingsInfo = LauncherApplication.getPrefs().getLayoutSettings();
		settingMode = settingsInfo.getOrientation();
		applyOrientation(settingMode);
		//更新NEW标签显示
		refreshItemStates();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
