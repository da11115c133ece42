/*
 * Shows the effect settings. Stored effect ids from ScreenSettings and AppDrawerPrefs are mapped
 * to display names through paired resource arrays. Four rows launch preview activities with
 * request codes 1200-1203, and onActivityResult then refreshes the matching summary from the
 * stored settings. Folder effect and icon-follow-shake are written as soon as they change. Scroll
 * type and the vertical flag are kept in fields and written in saveSettings, which also dispatches
 * change notifications. effectorParams is cleared on both save and stop.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.AppDrawerPrefs;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemCheckBoxView;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemListView;

/**
 * <br>类描述: 特效设置
 */
public class DeskSettingEffectActivity extends DeskSettingBaseActivity {
	private PreferenceDataManager application;
	private ScreenSettings settings4;
	private AppDrawerPrefs effectSettings;

	private DeskSettingItemBaseView transitionItem;
	private DeskSettingItemBaseView appIconEffectItem;
	private DeskSettingItemBaseView keyFuncAppEffectItem;
	private DeskSettingItemBaseView iconMenuEffectItem;
	private DeskSettingItemBaseView iconEffectItem;
	private DeskSettingItemListView folderEffectItem;
	private DeskSettingItemCheckBoxView appFuncUpdownItem;
	private DeskSettingItemCheckBoxView iconFollowShakeItem;

	/**
	 * Working copies of the app-drawer scroll type (1 or 0) and the vertical-effect flag, written
	 * back only in saveSettings.
	 */
	private int scrollType;
	private boolean updownEnabled = false;
	public int iconEffectType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk_setting_app_of_function);
		initViews();
		initData();
		refreshView();
	}

	/**  
	 * <br>功能简述: 初始化界面组件
	 */
	@Override
	protected void initViews() {
		transitionItem = (DeskSettingItemBaseView) findViewById(R.id.desktop_transition);
		transitionItem.setOnClickListener(this);

		appIconEffectItem = (DeskSettingItemBaseView) findViewById(R.id.func_app_icon_effect_setting);
		appIconEffectItem.setOnClickListener(this);

		keyFuncAppEffectItem = (DeskSettingItemBaseView) findViewById(R.id.key_func_app_effect_setting);
		keyFuncAppEffectItem.setOnClickListener(this);

		iconMenuEffectItem = (DeskSettingItemBaseView) findViewById(R.id.icon_menu_effect_key);
		iconMenuEffectItem.setOnClickListener(this);

		folderEffectItem = (DeskSettingItemListView) findViewById(R.id.func_folder_effect_setting);
		folderEffectItem.setListener(this);

		iconEffectItem = (DeskSettingItemBaseView) findViewById(R.id.icon_effect_key);
		iconEffectItem.setOnClickListener(this);

		appFuncUpdownItem = (DeskSettingItemCheckBoxView) findViewById(R.id.key_appfunc_updown_effect);
		appFuncUpdownItem.setListener(this);

		iconFollowShakeItem = (DeskSettingItemCheckBoxView) findViewById(R.id.icon_follow_shake);
		iconFollowShakeItem.setListener(this);

	}

	@Override
	protected void initData() {

		application = LauncherApplication.getDataManager();
		settings4 = application.getScreenSettings();
		effectSettings = application.getWidgetSettings();

		scrollType = effectSettings.getScrollType();

		// Scroll type 1 enables the drawer icon effect and the vertical option, and 0 disables
		// both. Other values leave the layout's default enabled states.
		if (scrollType == 1) {
			appIconEffectItem.setEnabled(true);
			// 是否支持上下滑
			appFuncUpdownItem.setEnabled(true);

		} else if (scrollType == 0) {
			appIconEffectItem.setEnabled(false);
			// 是否支持上下滑
			appFuncUpdownItem.setEnabled(false);
		}
		updownEnabled = effectSettings.isVerticalEffect();
		appFuncUpdownItem.setChecked(updownEnabled);

		int tranEffect = settings4.getEffectorType();
		showEffectName(tranEffect, transitionItem, R.array.select_desktop_transition,
				R.array.desktop_transition_value);
		int iconMenuEffect = settings4.getIconMenuEffectorType();
		showIconEffectName(iconMenuEffect, iconMenuEffectItem, R.array.icon_menu_effect_type,
				R.array.icon_menu_effect_value);

		int iconEffect = effectSettings.getIconEffect();
		showEffectName(iconEffect, appIconEffectItem, R.array.func_app_icon_effect_entris, R.array.func_app_icon_effect_entry_values);

		int folderEffect = settings4.getFolderEffectorType();
		updateFolderEffect(folderEffectItem, String.valueOf(folderEffect));
		iconEffectType=settings4.getIconEffectorType();
		showIconEffectName(settings4.getIconEffectorType(), iconEffectItem, R.array.icon_effect_type, R.array.icon_effect_type_value);
		iconFollowShakeItem.setChecked(settings4.isIconFollowShake());
		
		// Re-reads the scroll type and sets the key effect row to the opposite of the drawer icon
		// effect row: 1 enables the icon effect and disables the key row, and 0 does the reverse.
		int tempScrollType = application.getWidgetSettings().getScrollType();
		if (tempScrollType == 1) {
			appIconEffectItem.setEnabled(true);
			keyFuncAppEffectItem.setEnabled(false);
		} else if (tempScrollType == 0) {
			appIconEffectItem.setEnabled(false);
			keyFuncAppEffectItem.setEnabled(true);
		}		

	}

	/**
	 * <br>功能简述: 根据编号设置选项名称
	 * <br>注意: -1显示随机，-2显示自定义随机
	 * @param id
	 * @param changeButton
	 * @param entrySrc
	 * @param entryValue
	 */
	private void showEffectName(int id, DeskSettingItemBaseView changeButton,
			int entrySrc, int entryValue) {
		// -1 and -2 map to fixed strings. Any other id is looked up linearly in the values array,
		// each value parsed as an int, and entries at the same index supplies the name. For
		// example, with values ["0","1"] and id 1 the summary becomes entries[1]. When nothing
		// matches, the summary is left unchanged.
		if (id == -1) {
			changeButton.setSummaryRes(R.string.effect_random);
		} else if (id == -2) {
			changeButton.setSummaryRes(R.string.effect_random_custom);
		} else {
			Resources res = getApplicationContext().getResources();
			String[] entries = res.getStringArray(entrySrc);
			String[] values = res.getStringArray(entryValue);
			for (int i = 0; i < values.length; i++) {
				int value = Integer.valueOf(values[i]);
				if (id == value) {
					changeButton.setSummary(entries[i]);
				}
			}
		}
	}

	/**
	 * <br>功能简述: 根据编号设置选项名称
	 * @param id
	 * @param changeButton
	 * @param entrySrc
	 * @param entryValue
	 */
	private void showIconEffectName(int id, DeskSettingItemBaseView changeButton, int entrySrc, int entryValue) {
		// -1与-100都显示为随机
		if ((id == -1) || (id == -100)) {
			changeButton.setSummaryRes(R.string.effect_random);
		} else {
			// Same lookup as showEffectName, but -2 has no special case here and is searched for
			// in the array like any other id.
			Resources res = getApplicationContext().getResources();
			String[] entries = res.getStringArray(entrySrc);
			String[] values = res.getStringArray(entryValue);
			for (int i = 0; i < values.length; i++) {
				int value = Integer.valueOf(values[i]);
				if (id == value) {
					changeButton.setSummary(entries[i]);
				}
			}
		}
	}

	/**
	 * <br>功能简述: 设置文件夹特效选项的显示和值
	 * @param listview
	 * @param str
	 */
	private void updateFolderEffect(DeskSettingItemListView listview, String str) {
		// The summary shows the raw key string, and setSelectedKey marks the same key as the
		// list's current choice.
		listview.setSummary(str);
		listview.setSelectedKey(str);
	}

	/**
	 * 组件点击事件，弹出对应的效果设置界面
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.desktop_transition: {
				
				// Request codes 1200-1203 match the cases in onActivityResult.
				Intent intent = new Intent(this, EffectPreviewActivity.class);
				startActivityForResult(intent, 1200);
				break;
			}

			case R.id.func_app_icon_effect_setting: {
				
				Intent intent = new Intent(this, EffectPreviewAppdrawerActivity.class);
				startActivityForResult(intent, 1201);
				break;
			}

			case R.id.key_func_app_effect_setting: {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(0);
				builder.setTitle(getResources().getString(R.string.tips));
				builder.setCancelable(false);
				builder.setMessage(R.string.coming_soon);
				// The dialog cannot be cancelled, so it closes only through OK, which is handled
				// by EffectDialogDismissListener with this activity.
				builder.setPositiveButton(R.string.ok, new EffectDialogDismissListener(this));
				builder.show();
				break;
			}

			case R.id.icon_menu_effect_key: {
				
				Intent intent = new Intent(this, EffectPreviewIconMenuActivity.class);
				startActivityForResult(intent, 1202);
				break;
			}

			case R.id.icon_effect_key: {
				
				Intent intent = new Intent(this, EffectPreviewIconActivity.class);
				startActivityForResult(intent, 1203);
				break;
			}
			default:
				break;
		}

	}

	/**
	 * 用于接受返回数据，更改设置显示名字
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//覆盖之前效果设置信息
		switch (requestCode) {
			case 1200: {
				if (resultCode == RESULT_OK) {
					// Defaults to 0 when the extra is absent.
					int effect = data.getIntExtra("effect_screen_type", 0);
					showEffectName(effect, transitionItem,
								R.array.select_desktop_transition,
								R.array.desktop_transition_value);
				}
				break;
			}
			case 1201: {
				if (resultCode == RESULT_OK) {
					int iconEffect = data.getIntExtra("effect_appdraw_type", 0);
					// The extra is immediately replaced by the stored icon effect, so the summary
					// shows what the settings hold after the preview.
					iconEffect = effectSettings.getIconEffect();
					showEffectName(iconEffect, appIconEffectItem, R.array.func_app_icon_effect_entris,
							R.array.func_app_icon_effect_entry_values);
				}
				break;
			}
			case 1202: {
				if (resultCode == RESULT_OK) {
					int iconMenuEffect = data.getIntExtra("effect_iconmenu_type", 0);
					iconMenuEffect = settings4.getIconMenuEffectorType();
					showIconEffectName(iconMenuEffect, iconMenuEffectItem, R.array.icon_menu_effect_type,
							R.array.icon_menu_effect_value);
				}
				break;
			}
			case 1203 :{
				if (resultCode == RESULT_OK) {
					// The returned extra is not used; the summary is rebuilt from the stored icon
					// effect type.
					data.getIntExtra("effect_iconmenu_type", 0);
					showIconEffectName(settings4.getIconEffectorType(), iconEffectItem, R.array.icon_effect_type,R.array.icon_effect_type_value);
				}
			break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// super.onStop has already run saveSettings, which clears effectorParams, so this clears
		// it a second time.
		settings4.effectorParams.clear();
	}
	@Override
	public void saveSettings() {
		settings4.effectorParams.clear();
		// Both setters report whether the value changed. Widget settings are updated once if
		// either changed, and each changed key is dispatched separately.
		boolean changed = effectSettings.setScrollType(scrollType);
		boolean changed1 = effectSettings.setVerticalEffect(updownEnabled, false);
		if (changed || changed1) {
			application.updateWidgetSettings(effectSettings);
		}

		if (changed) {
			application.dispatchChange("appdrawer_scroll_type",
					Integer.valueOf(effectSettings.getScrollType()));
		} 
		
		if (changed1) {
			application.dispatchChange("appdrawer_vertical",
					Boolean.valueOf(effectSettings.isVerticalEffect()));
		}

	}

	/**
	 * 设置更改之后响应事件
	 */
	@Override
	public boolean onSettingChanged(final DeskSettingItemBaseView item, Object value) {

		String changeValue = value.toString();

		switch (item.getId()) {
		case R.id.func_app_scroll_type:
			// Applies the same enable and disable rules as initData; the value is persisted only
			// in saveSettings.
			scrollType = Integer.parseInt(changeValue);
			if (scrollType == 1) {
				appIconEffectItem.setEnabled(true);
				keyFuncAppEffectItem.setEnabled(false);
				// 是否支持上下滑
				appFuncUpdownItem.setEnabled(true);

			} else if (scrollType == 0) {
				appIconEffectItem.setEnabled(false);
				keyFuncAppEffectItem.setEnabled(true);
				// 是否支持上下滑
				appFuncUpdownItem.setEnabled(false);

			}
			break;
		case R.id.key_appfunc_updown_effect:
			updownEnabled = (Boolean) value;
			appFuncUpdownItem.setSelected(updownEnabled);
			break;
		case R.id.func_folder_effect_setting:
			updateFolderEffect(folderEffectItem, changeValue);
			// The folder effect is persisted immediately rather than in saveSettings.
			settings4.setFolderEffectorType(Integer.parseInt(changeValue),
					true);
			break;
		case R.id.icon_follow_shake:
			boolean isFollowShaking = (Boolean)value;
			iconFollowShakeItem.setSelected(isFollowShaking);
			// Follow-shake is also persisted immediately; only the scroll type and vertical flag
			// wait for saveSettings.
			settings4.setIconFollowShake(isFollowShaking);
			break;

		default:
			break;
		}

		return true;
	}
	

	private void refreshView() {
	}

}
