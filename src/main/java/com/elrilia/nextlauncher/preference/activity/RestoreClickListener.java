/*
 * Dialog button handler that starts a new RestoreDataTask for the backup activity on every click,
 * because one AsyncTask instance runs only once.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class RestoreClickListener implements DialogInterface.OnClickListener {
	final DeskSettingBackupActivity activity;
	
	RestoreClickListener(DeskSettingBackupActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		RestoreDataTask task = new RestoreDataTask(this.activity);
		task.execute();
	}

}
