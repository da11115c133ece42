/*
 * Runs the advanced settings screen with three rows: the notification message tip, a screen lock
 * checkbox and a language choice. onCreate sets the layout and then calls initViews, initValues
 * and refreshLanguageItem in that order; the later steps depend on the rows initViews found.
 * Screen lock changes arrive through onSettingChanged and are written back to the drawer settings
 * in PreferenceDataManager. A change is broadcast only when the stored value actually changed. The
 * two static helpers share the "desk" ConfigManager store to track which installed language packs
 * are still marked new.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.plugin.notification.MessageStatistics;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.FeaturePrefs;
import com.elrilia.nextlauncher.pref.screen.MemoryPrefs;
import com.elrilia.nextlauncher.preference.dialog.LanguageSelectDialog;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemCheckBoxView;
import com.elrilia.util.AppUtils;
import com.elrilia.util.ConfigManager;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * <br>类描述:Next Launcher高级设置界面(二级界面)
 * <br>功能详细描述:布局使用的是desk_setting_advanced.xml
 * 
 */
public class DeskSettingAdvancedActivity extends DeskSettingBaseActivity {
	

	private DeskSettingItemBaseView messageTipItem;
	DeskSettingItemCheckBoxView screenLockItem;
	
	/**
	 * screenLockPref is the drawer settings object read once in initValues and written back on
	 * unlock. screenLocked holds the last value the checkbox reported.
	 */
	PreferenceDataManager prefManager;
	MemoryPrefs screenLockPref;
	Boolean screenLocked;
	
	private DeskSettingItemBaseView languageItem;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_setting_advanced);
		initViews();
		initValues();
		refreshLanguageItem();
	}
	
	
	@Override
	protected void initViews() {
		messageTipItem = (DeskSettingItemBaseView) findViewById(R.id.setting_message_tip);
		messageTipItem.setOnClickListener(this);
		
		screenLockItem = (DeskSettingItemCheckBoxView) findViewById(R.id.setting_screen_lock);
		screenLockItem.setListener(this);
		
		languageItem = (DeskSettingItemBaseView) findViewById(R.id.setting_language);
		languageItem.setOnClickListener(this);
	}
	
	@Override
	protected void initValues() {
		prefManager = LauncherApplication.getPrefs();
		screenLockPref = prefManager.getDrawerSettings();
		screenLocked = screenLockPref.isScreenLocked();

		screenLockItem.setChecked(screenLocked);
	}
	

	private void refreshLanguageItem(){
		// The row shows its new-marker while the language feature flag is still set or any
		// installed pack is still marked new. Tapping the row clears the flag.
		boolean showMenu = FeaturePrefs.isFeatureEnabled("advanced_launguage") || hasLanguagePack(this);
		languageItem.setMenuNewImageVisible(showMenu);
	}

	/**
	 * 设置项改变时候的回调
	 */
	@Override
	public boolean onSettingChanged(DeskSettingItemBaseView baseView, Object newValue) {
		switch (baseView.getId()) {

			case R.id.setting_screen_lock: {

				screenLocked = (Boolean)newValue;
				
				// The row is first flipped back to its previous state. The unlock branch of
				// applyScreenLock then sets it to the new value at once, while locking leaves the
				// row to the warning dialog's listeners.
				screenLockItem.setChecked(!screenLocked);
				
				applyScreenLock(screenLocked);
				break;
			}
		}
		return true;
	}
	
	
	/**
	 * Maps the enabled type numbers onto positions in the numeric value array. For example, with
	 * values {"1","2","3"} and enabled {3,1}, communicationChecked becomes {true,false,true}. A
	 * duplicate enabled number sets the same slot again, and a number with no match is ignored. A
	 * non-numeric value entry makes Integer.valueOf throw NumberFormatException.
	 */
	private void loadCommunicationChoices(){
		String[] communicationValues = this.getResources().getStringArray(R.array.communication_entry_value);
		int[] communicationEnabled = MessageStatistics.getEnabledTypes(getApplicationContext());

		communicationChecked = new boolean[communicationValues.length];
		for(int length =0;length <communicationChecked.length;length++){
			communicationChecked[length]=false;
		}
		for(int check = 0;check <communicationEnabled.length;check++){
			for(int i=0;i<communicationValues.length;i++){
				if(Integer.valueOf(communicationValues[i]).intValue() == communicationEnabled[check]){
					communicationChecked[i] = true;
					break;
				}
			}
			
		}
	}
	/**
	 * 保存设置
	 */
	@Override
	public void saveSettings() {
		
	}
	
	
	
	/**
	 * Its positions line up with both the communication_arry labels and the
	 * communication_entry_value numbers, so those two arrays must stay in the same order.
	 */
	boolean[] communicationChecked;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.setting_message_tip:
				// If the notification plug-in package is not installed, only the download prompt
				// appears and the choice dialog is skipped.
				if (!AppUtils.isPackageInstalled(getApplicationContext(), "com.elrilia.nextlauncher.notification")) {
					showMessageTipDialog();
					break;
				}
				
				
				// The checked states are reloaded just before the dialog is built, so each opening
				// reflects the types enabled at that moment.
				String[] communicationKeys = getResources().getStringArray(R.array.communication_arry);
				//获取communicationChecked
				loadCommunicationChoices();
				AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.advanced_setting_message_tip)
				.setMultiChoiceItems(communicationKeys, communicationChecked, new NotificationChoiceListener(this))
				.setPositiveButton(R.string.ok, new NotificationOkListener(this))
				.setNeutralButton(R.string.cancel, new AdvancedDismissListener(this))
				.setOnCancelListener(new AdvancedCancelListener(this))
				.create();
				alertDialog.setInverseBackgroundForced(true);
				alertDialog.show();

				break;
			//切换语言的设置
			case R.id.setting_language:
				// First clears the feature flag, then opens the dialog, then marks every installed
				// pack as no longer new. show does not block, so the marks change as soon as the
				// dialog appears, whatever is chosen.
				FeaturePrefs.saveFeatureAndRefresh(languageItem, "advanced_launguage", false);
				
				new LanguageSelectDialog(this).show();
				updateLanguagePacks(this);
				break;
				
		}

	}

	private void showMessageTipDialog() {
		Resources res = getResources();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(0);
		builder.setTitle(res.getString(R.string.advanced_setting_message_tip));
		String content = res.getString(R.string.advanced_setting_message_tip_content);
		String okStr = res.getString(R.string.ok);
		String cancelStr = res.getString(R.string.cancel);
		builder.setMessage(content);
		builder.setPositiveButton(okStr, new NotificationDownloadListener(this));
		builder.setNegativeButton(cancelStr, new AdvancedNoopListener(this));
		builder.show();
	}

	
	/**
	 * Locking only asks for confirmation here and hands the value to ScreenLockConfirmListener.
	 * Unlocking applies at once: the row is set to screenLocked, and the pref object is changed
	 * and saved. "ScreenLocked" is dispatched only when setScreenLocked reports that the value
	 * changed.
	 */
	private void applyScreenLock(boolean checked) {
		if(checked) {
			Resources res = getResources();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(0);
			builder.setTitle(res.getString(R.string.advanced_setting_screen_lock));
			String content = res.getString(R.string.advanced_setting_screen_lock_warn);
			String okStr = res.getString(R.string.ok);
			String cancelStr = res.getString(R.string.cancel);
			builder.setMessage(content);
			builder.setPositiveButton(okStr, new ScreenLockConfirmListener(this, checked));
			builder.setNegativeButton(cancelStr, new AdvancedIgnoreListener(this));
			builder.show();
		} else {
			
			screenLockItem.setChecked(screenLocked);

			boolean update = screenLockPref.setScreenLocked(checked);
			prefManager.updateDrawerSettings(screenLockPref);
			if (update) {
				prefManager.dispatchChange("ScreenLocked", 
						screenLockPref.isScreenLocked());
			}
		}
	}

	/*
	 * 是否存在仍标记为新、且已安装的语言包
	 */
	public static boolean hasLanguagePack(Context context){
		// A pack counts only if its flag in the "desk" store is true and its langpack package is
		// installed. An unset flag reads as true, so a newly installed pack counts as new. Results
		// are OR-ed, so one match is enough, and an empty apk_language array gives false.
		ConfigManager cm = ConfigManager.getInstance();
		cm.open(context, 0, "desk");
		boolean result = false;
		List<String> languageList = Arrays.asList(context.getResources().getStringArray(R.array.apk_language));
		for (String language : languageList) {
			result |= cm.getBoolean(language, true) && AppUtils.isPackageInstalled(context, "com.elrilia.nextlauncher.langpack." + language);
		}
		return result;
	}
	
	public static void updateLanguagePacks(Context context){
		// Stores the inverse of "installed" for each language. For example, with packs a and b
		// where only a is installed, a gets false and stops counting in hasLanguagePack, while b
		// gets true so it will count as new once installed.
		ConfigManager cm = ConfigManager.getInstance();
		cm.open(context, 0, "desk");
		List<String> languageList = Arrays.asList(context.getResources().getStringArray(R.array.apk_language));
		for (String language : languageList) {
			cm.putBoolean(language, !AppUtils.isPackageInstalled(context, "com.elrilia.nextlauncher.langpack." + language));
		}
	}
	
}
