/*
 * Builds a setting row that opens a choice dialog. The constructor reads the option type,
 * preference key, entries and values from XML and wraps them in an option object held by a
 * DialogContent. A tap builds the dialog through PreferenceItemFactory, giving this view as
 * callback. A value chosen in the dialog comes back through isValueAccepted and goes on to the
 * listener. For string options, setSelectedKey stores the key and updateSummary shows the matching
 * entry text as the summary.
 */
package com.elrilia.nextlauncher.preference.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.elrilia.framework.LanguageManager;
import com.elrilia.nextlauncher.attr.ShortcutAttributes;
import com.elrilia.nextlauncher.pref.BaseSettingDialog;
import com.elrilia.nextlauncher.pref.PreferenceCallback;
import com.elrilia.nextlauncher.pref.SettingItemChangeListener;
import com.elrilia.nextlauncher.preference.dialog.PreferenceItemFactory;
import com.elrilia.nextlauncher.preference.option.ChoiceOption;
import com.elrilia.nextlauncher.preference.option.DialogContent;
import com.elrilia.nextlauncher.preference.option.OptionBase;
import com.elrilia.nextlauncher.preference.option.StringOption;

/**
 * 桌面设置页面中，点击需要弹出列表进行选择的单项
 */
public class DeskSettingItemListView extends DeskSettingItemBaseView implements PreferenceCallback {

	private BaseSettingDialog dialog;

	private DialogContent optionManager;

	private Context context3;

	private OptionBase currentOption;

	private OnClickListener clickListener;

	private SettingItemChangeListener listener;

	public DeskSettingItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context3 = context;
		optionManager = new DialogContent();

		TypedArray array = context.obtainStyledAttributes(attrs, ShortcutAttributes.DESK_SETTING_ATTRS);
		String selectedKey = array.getString(14);
		CharSequence[] entries = array.getTextArray(11);
		CharSequence[] values = array.getTextArray(10);
		// Type -1, or any value other than 0, 1, 3 or 5, matches no case, so currentOption stays
		// null and no title is set on it.
		int type = array.getInt(12, -1);

		optionManager.setType(type);

		switch (type) {
		case 0:
		case 3: {
			StringOption option = new StringOption();
			option.setPrefKey(selectedKey);
			option.setEntries(entries);
			option.setEntryValues(values);
			
			// Type 3 differs from 0 only in having a label, taken from the same slot 13 that is
			// later used as the title.
			if (type == 3) {
				option.setLabel(array.getString(13));
			}
			optionManager.setOption(option);
			this.currentOption = option;
			break;
		}
		case 1: {
			ChoiceOption option = new ChoiceOption();
			option.setPrefKey(selectedKey);
			option.setEntries(entries);
			option.setEntryValues(values);
			optionManager.setOption(option);
			this.currentOption = option;
			break;
		}

		case 5:
			com.elrilia.nextlauncher.preference.option.ChoiceSettingInfo option = new com.elrilia.nextlauncher.preference.option.ChoiceSettingInfo();
			option.setPrefKey(selectedKey);
			option.setEntries(entries);
			option.setEntryValues(values);
			optionManager.setOption(option);
			this.currentOption = option;
			break;
		}

		if (currentOption != null) {
			currentOption.setTitle(array.getString(13));
		}
		array.recycle();

		setOnClickListener(this);
		
		if (LanguageManager.getInstance() != null) {
			LanguageManager.getInstance().applyAttributes(this, attrs);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		default:
			if (clickListener != null) {
				clickListener.onClick(this);
			}
			// 弹出二级菜单列表，供用户选择
			if (listener != null && (dialog == null || !dialog.isShowing())) {
				dialog = PreferenceItemFactory.create(context3, optionManager, this);
				dialog.show();
			}
		}
	}

	/**
	 * Clearing the field lets the next tap build a new dialog.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean isValueAccepted(Object value) {
		if (listener != null) {
			listener.onSettingChanged(this, value);
		}
		return false;
	}

	@Override
	public void onReset() {

	}

	public void setListener(SettingItemChangeListener listener) {
		this.listener = listener;
	}

	public DialogContent getOptionManager() {
		return optionManager;
	}

	/**
	 * Only string types 0 and 3 have a summary, which is the entry text for the stored key, or
	 * empty text when the key is unset or not found.
	 */
	public void updateSummary() {
		if (optionManager != null) {
			switch (optionManager.getType()) {
			case 0:
			case 3:
				StringOption option = optionManager.getStringOption();
				if (option != null) {
					super.setSummary(option.getSelectedText());
				}
				break;
			}
		}
	}
	
	/**
	 * Types other than 0 and 3 ignore the key. For string types the summary is refreshed at once.
	 */
	public void setSelectedKey(String key) {
		if (optionManager != null) {
			switch (optionManager.getType()) {
			case 0:
			case 3:
				optionManager.getStringOption().setKey(key);
				updateSummary();
				break;
			}
		}
	}
	/**
	 * These setters change the option built in the constructor, so they rely on the type having
	 * produced one.
	 */
	public void setKeyRes(int resid) {
		currentOption.setPrefKey(context3.getString(resid));
	}

	public void setDialogTitle(int resid) {
		currentOption.setTitle(context3.getString(resid));
	}

	public void setEntriesRes(int resid) {
		currentOption.setEntries(context3.getResources().getTextArray(resid));
	}

}
