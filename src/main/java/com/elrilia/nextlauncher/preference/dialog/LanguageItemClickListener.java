/*
 * Reacts to a tap in the language list. A language that has no installed pack, is not bundled and
 * is not the default sends the user to the store page for its pack. Any other language opens the
 * switch confirmation and moves the radio check to the tapped row.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.AppUtils;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {

	final LanguageSelectDialog dialog;

	LanguageItemClickListener(LanguageSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		if(!AppUtils.isPackageInstalled(dialog.context, 
				"com.elrilia.nextlauncher.langpack."+String.valueOf(dialog.languageCodes[position])) && 
				!dialog.bundledLanguages.contains(dialog.languageCodes[position]) && 
				!dialog.languageCodes[position].equals("default")){
			String marketUrl = "com.elrilia.nextlauncher.langpack." + String
					.valueOf(dialog.languageCodes[position]);
			AppUtils.gotoMarketDetailsIfOnline(dialog.context, marketUrl);
			dialog.dismiss();
		}else {
			dialog.applyLanguage(dialog.context, dialog.languageCodes[position].toString());
			RadioButton checkBox = (RadioButton) view
					.findViewById(R.id.desk_setting_dialog_item_radiobtn);
			checkBox.setChecked(true);
			int count = adapterView.getChildCount();
			// Only rows currently on screen are children of the list, so only those rows are
			// unchecked here.
			for (int i = 0; i < count; i++) {
				View vt = adapterView.getChildAt(i);
				if (vt != null && vt != view) {
					RadioButton singleCheckBox = (RadioButton) vt
							.findViewById(R.id.desk_setting_dialog_item_radiobtn);
					singleCheckBox.setChecked(false);
				}
			}
		}
		
	}
}
