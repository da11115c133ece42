/*
 * A DockLineDialog whose back key only dismisses the activity's countDialog, replacing the default
 * back handling.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.Context;

class DockDialog  extends DockLineDialog{
	final DeskSettingDockActivity activity5;
	DockDialog(DeskSettingDockActivity activity5, Context context) {
		super(activity5, context);
		this.activity5=activity5;
	}
	
	@Override
	public void onBackPressed() {
		this.activity5.countDialog.dismiss();
	}

}
