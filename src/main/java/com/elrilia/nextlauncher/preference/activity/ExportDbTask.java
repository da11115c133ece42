/*
 * Exports the launcher database and two preference files to external storage in the background.
 * onPreExecute shows a progress dialog, and doInBackground copies the files and returns a message
 * string. onPostExecute then hides the dialog, shows that message as a toast and refreshes the
 * activity's backup summary and restore item.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.StoragePaths;

import java.io.IOException;

class ExportDbTask extends AsyncTask<Void, Void, String> {
	private final ProgressDialog progressDialog;
	final DeskSettingBackupActivity activity;
	
	ExportDbTask(DeskSettingBackupActivity activity) {
		super();
		this.activity=activity;
		progressDialog = new ProgressDialog(this.activity);
	}
	
	@Override
	protected void onPreExecute() {
		this.progressDialog.setMessage(this.activity.getResources().getString(R.string.dbfile_export_dialog));
		this.progressDialog.show();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		// Without mounted external storage nothing is written, and the result is the unmounted
		// message.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			result = LauncherApplication.getInstance().getApplicationContext().getResources().
					getString(R.string.import_export_sdcard_unmounted);
		} else {
			this.activity.backupPreferences("com.elrilia.nextlauncher.theme.xml");
			this.activity.backupPreferences("desk.xml");
			try {
				// The source is the directory that holds launcher.db, copied into
				// NextLauncher_Data/db under the storage root.
				String srcPath = this.activity.getDatabasePath("launcher.db").getParent();
				String dstPath = StoragePaths.sdPath+"/NextLauncher_Data/db";
				this.activity.copyFiles(srcPath, dstPath, true, 10);
				result = this.activity.getResources().getString(R.string.dbfile_export_success);
			} catch (IOException e) {
				result = this.activity.getResources().getString(R.string.dbfile_export_error);
			} catch (Exception exception) {
				exception.printStackTrace();
				result = this.activity.getResources().getString(R.string.dbfile_export_error);
			}
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
	
	protected void showResult(String result) {
		if (this.progressDialog.isShowing()) {
			try {
				this.progressDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		Toast.makeText(this.activity, result, Toast.LENGTH_SHORT).show();
		this.activity.updateBackupSummary();
		// The restore item is enabled according to hasBackupFile as it stands after this export
		// attempt.
		boolean enabled = this.activity.hasBackupFile();
		this.activity.restoreDbItem.setEnabled(enabled);
	}
}
