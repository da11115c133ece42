/*
 * Handles a row tap in ItemChoiceDialog. It records the index, stores the row's text as the option
 * value and moves the radio check to the tapped row. If the tap matches the settings' child index,
 * a child dialog is built for the child content and this dialog closes. Otherwise the text is also
 * saved as the key, reported to the owner, and the dialog closes.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.BaseSettingDialog;
import com.elrilia.nextlauncher.preference.option.DialogContent;
import com.elrilia.nextlauncher.preference.option.StringOption;

class ItemChoiceItemListener implements AdapterView.OnItemClickListener {
	final ItemChoiceDialog dialog;
	final CharSequence[] items;
	final StringOption config;
	final SingleChoiceAdapter2 adapter;

	ItemChoiceItemListener(ItemChoiceDialog dialog1,
			CharSequence[] items1, StringOption config1, SingleChoiceAdapter2 adapter1) {
		dialog = dialog1;
		items = items1;
		config = config1;
		adapter = adapter1;
	}

	
	/**
	 * <br>功能简述:item项目被点击后的操作
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.selectedIndex = position;
		
		String value = items[dialog.selectedIndex].toString();
		config.setValue(value); //为配置项设置Value

		// The adapter is updated as well, so rows bound later draw the new selection.
		adapter.setSelected(position);
		
		((RadioButton) view.findViewById(R.id.desk_setting_dialog_item_radiobtn)).setChecked(true);
		// Only rows currently attached to the list are unchecked here; off-screen rows take their
		// state from the adapter when they are rebound.
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = parent.getChildAt(i);
			if (v != null && v != view) {
				((RadioButton) v.findViewById(R.id.desk_setting_dialog_item_radiobtn )).setChecked(false);
			}
		}
		
		
		// A child index of -1 never matches, so with no child every tap takes the else branch. For
		// example, with child index 2 a tap on row 2 opens the child dialog, while a tap on row 1
		// commits at once.
		int selectedIndex = dialog.settings.getChildIndex();
		if(selectedIndex == position && selectedIndex != -1) {
			DialogContent dialogContent = dialog.settings.getChildContent();
			BaseSettingDialog sdialog = null;
			// 只检测一个层级
			if(dialogContent != null && dialog.settings.getChildIndex() == position) {
				// A child dialog is built only when the content has a choice option or an extra
				// option; this dialog is dismissed in either case.
				if(dialogContent.getChoiceOption() != null) {
					sdialog = PreferenceItemFactory.create(dialog.context, dialogContent, dialog.owner);
					if(sdialog != null) {
						sdialog.show();
					} 
				} else if (dialogContent.getExtraOption() != null) {
					sdialog = PreferenceItemFactory.create(dialog.context, dialogContent, dialog.owner);
					if(sdialog != null) {
						sdialog.show();
					}
				}
				dialog.dismissDialog();
			} 
			
		} else {
			// The key is set from the tapped row, in addition to the value that was set above.
			String key = items[position].toString();
			config.setKey(key);
			
				dialog.owner.isValueAccepted(key);
				dialog.dismiss();
		}
	}
}
