/*
 * Dialog button handler that sets the activity's count back to originalCount and shows the value
 * string it was given as the count item's summary.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class ResetDockSizeListener implements DialogInterface.OnClickListener {
	final DeskSettingDockActivity activity;
	final String value;

	ResetDockSizeListener(DeskSettingDockActivity activity, String value) {
		this.activity=activity;
		this.value=value;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		this.activity.countValue = activity.originalCount;
		this.activity.countItem.setSummary(value);
	}
	
}
