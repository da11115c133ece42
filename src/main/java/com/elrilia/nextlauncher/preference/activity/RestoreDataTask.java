/*
 * Resets the launcher to defaults in the background while a progress dialog shows. Sort settings,
 * databases, configuration, theme and feature preferences are reset in that order. restored
 * becomes true only if every step finishes without throwing. finishRestore then finishes the
 * activity, or shows the import error toast.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elrilia.framework.ThemeManager;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.FeaturePrefs;
import com.elrilia.util.ConfigManager;

class RestoreDataTask extends AsyncTask<Void, Void, Void> {

	ProgressDialog progressDialog;
	private boolean restored = false;
	final DeskSettingBackupActivity activity;
	
	RestoreDataTask(DeskSettingBackupActivity activity) {
		super();
		this.activity=activity;
		progressDialog = new ProgressDialog(this.activity);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setMessage(this.activity.getString(R.string.dbfile_import_dialog));
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			this.activity.resetSortSettings();
			this.activity.deleteDatabases();
			ConfigManager.getInstance().reload(this.activity);
			ThemeManager.resetToDefault(this.activity);
			FeaturePrefs.clearFeatures(this.activity);
			// Any Throwable, errors included, is caught and logged, leaving restored false; steps
			// already done are not undone.
			restored = true;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		finishRestore(result);
	}
	
	protected void finishRestore(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		if (restored) {
			this.activity.finishWithResult();
		} else {
			Toast.makeText(this.activity, R.string.dbfile_import_error, 0).show();
		}
	}
	
}
