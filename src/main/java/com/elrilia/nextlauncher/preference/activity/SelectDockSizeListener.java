/*
 * Dialog button handler that parses its value string as the activity's new count and shows it as
 * the summary; a non-numeric value makes parseInt throw.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class SelectDockSizeListener implements DialogInterface.OnClickListener {
	final DeskSettingDockActivity activity;
	final String value;
	SelectDockSizeListener(DeskSettingDockActivity activity, String value) {
		this.activity=activity;
		this.value=value;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		this.activity.countValue = Integer.parseInt(value);
		this.activity.countItem.setSummary(value);
	}
	
}
