/*
 * Handles the confirm button of the language switch prompt. It saves the chosen code under the
 * current_language key and closes the language dialog. When that dialog was opened from
 * DeskSettingAdvancedActivity, it also ends that activity with result code 100.
 */
package com.elrilia.nextlauncher.preference.dialog;

import android.content.DialogInterface;

import com.elrilia.nextlauncher.preference.activity.DeskSettingAdvancedActivity;
import com.elrilia.util.ConfigManager;

class LanguageConfirmListener implements DialogInterface.OnClickListener{
	final LanguageSelectDialog dialog;
	
	final ConfigManager settings;
	
	final String language;
	
	LanguageConfirmListener(LanguageSelectDialog dialog, ConfigManager settings, String language) {
		this.dialog = dialog;
		this.settings = settings;
		this.language = language;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		settings.putString("current_language", language);
		this.dialog.dismiss();
		if (this.dialog.context instanceof DeskSettingAdvancedActivity) {
			((DeskSettingAdvancedActivity) this.dialog.context).setResult(
					100, null);
			((DeskSettingAdvancedActivity) this.dialog.context).finish();
		}
	}
}
