/*
 * Dialog button handler that starts a new ExportDbTask for the backup activity on every click,
 * because one AsyncTask instance can execute only once.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class ExportClickListener implements DialogInterface.OnClickListener {
	final DeskSettingBackupActivity activity;
	
	ExportClickListener(DeskSettingBackupActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ExportDbTask task = new ExportDbTask(this.activity);
		task.execute();
	}

}
