/*
 * Dialog button handler that starts a new ImportDbTask for the backup activity on every click,
 * because one AsyncTask instance can execute only once.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class ImportClickListener implements DialogInterface.OnClickListener {
	final DeskSettingBackupActivity activity;
	
	ImportClickListener(DeskSettingBackupActivity activity) {
		this.activity=activity;	
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ImportDbTask task = new ImportDbTask(activity);
		task.execute();
	}

}
