package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.preference.Preference;

/**
 * Opens the mode dialog, which onCreateDialog builds for id 1.
 */
class ShowDialogClickListener implements Preference.OnPreferenceClickListener {

	final AppGameSettingActivity activity;

	ShowDialogClickListener(AppGameSettingActivity appGameSettingActivity) {
		activity = appGameSettingActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showDialog(1);
		// True marks the click handled so no default preference action follows.
		return true;
	}
}
