package com.elrilia.nextlauncher;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Settings" in the no-network dialog: opens the wireless settings.
 */
class SettingsClickListener implements DialogInterface.OnClickListener {
	final LauncherActivity activity;

	SettingsClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
