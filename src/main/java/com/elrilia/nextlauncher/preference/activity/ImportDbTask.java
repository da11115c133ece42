/*
 * Restores the launcher database and preference files from external storage in the background,
 * with a progress dialog showing meanwhile. When the copy succeeds, doInBackground sets restored
 * and returns null; otherwise it returns an error message. showResult then toasts any message and
 * finishes the activity only when restored is true.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.FileCopy;
import com.elrilia.util.StoragePaths;

import java.io.File;
import java.io.IOException;

class ImportDbTask extends AsyncTask<Void, Void, String> {
	private final ProgressDialog progressDialog;
	private boolean restored = false;
	final DeskSettingBackupActivity activity;
	
	ImportDbTask(DeskSettingBackupActivity activity) {
		super();
		this.activity=activity;
		progressDialog = new ProgressDialog(activity);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog.setMessage(activity.getResources().
				getString(R.string.dbfile_import_dialog));
		progressDialog.show();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			result = activity.getResources().getString(R.string.import_export_sdcard_unmounted);
		} else {
			this.activity.restorePreferences("com.elrilia.nextlauncher.theme.xml");//restore theme preference first
			this.activity.restorePreferences("desk.xml");//restore desk settings preference
			// The isRestore flag is set to true before the database copy is attempted, so it stays
			// set even when the copy fails.
			SharedPreferences sp = LauncherApplication.getInstance().getApplicationContext().getSharedPreferences("isRestore", Context.MODE_PRIVATE);
			if(null != sp)
			   {
			   	sp.edit().putBoolean("isRestore", true).commit();
			   }
			// The source is searched in this order: db/launcher.db, then db/NextLauncher_Data,
			// then a NextLauncher_Data file at the storage root. The last candidate is kept even
			// if it is missing, and the checks below catch that.
			File targetFile = new File(StoragePaths.sdPath+"/NextLauncher_Data/db/launcher.db");
			if(targetFile==null || !targetFile.exists()) {				
					targetFile = new File(StoragePaths.sdPath+"/NextLauncher_Data/db/NextLauncher_Data");
					if(targetFile==null || !targetFile.exists())
						targetFile = new File(StoragePaths.sdPath,"NextLauncher_Data");
			}
			if (targetFile == null || !targetFile.exists()) {
				result = this.activity.getResources().getString(R.string.dbfile_not_found);
			} else if (!targetFile.canRead()) {
				result = this.activity.getResources().getString(R.string.dbfile_not_readable);
			} else {
				File dstFile = this.activity.getDatabasePath("launcher.db");
				File backupFile = new File(dstFile.getPath() + ".bak");
				// The current database is moved aside to launcher.db.bak. If the rename fails, the
				// database is deleted instead and nothing is left to roll back to.
				if(dstFile.exists()){
					backupFile.delete();
					if(!dstFile.renameTo(backupFile)){
						dstFile.delete();
					}
				}
				try {
					// Both NextLauncher_Data candidates are copied into a newly created
					// launcher.db through FileCopy.copyFromOffset. Otherwise the whole backup db
					// directory is copied into the database folder.
					if(targetFile.getName().equals("NextLauncher_Data")){
						dstFile.createNewFile();
						FileCopy.copyFromOffset(targetFile, dstFile, 10);
					}else{
						String srcPath = StoragePaths.sdPath+"/NextLauncher_Data/db";
						String dstPath = dstFile.getParent();
						this.activity.copyFiles(srcPath, dstPath, false, 10);
					}
					// On success the .bak copy is deleted and result stays null, so no toast
					// appears.
					restored = true;
					backupFile.delete();
				} catch (IOException ie) {
					// On failure the partly written database is replaced by the .bak copy when one
					// exists.
					if(backupFile.exists()){
						dstFile.delete();
						backupFile.renameTo(dstFile);
					}
					result = this.activity.getResources().getString(R.string.dbfile_import_error);
				}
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
		// A null result means success, so only error messages reach the user.
		if (result != null && result.length() > 0) {
			Toast.makeText(this.activity, result, Toast.LENGTH_SHORT).show();
		}
		if (restored) {
			this.activity.finishWithResult();
		}
	}

}
