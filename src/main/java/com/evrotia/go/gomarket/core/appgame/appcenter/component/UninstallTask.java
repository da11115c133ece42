/*
 * AsyncTask that walks a snapshot of the uninstall view's selection and hands each package to the
 * UI thread through publishProgress, where a system delete screen is started. The background
 * thread only loops, and all Android calls run in onProgressUpdate and onPostExecute. Finishing
 * dismisses the container's progress dialog, clears the selection and refreshes the container.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Selection mode: opens the system uninstall for each selected package in turn behind the
 * progress dialog, then clears the selection.
 */
class UninstallTask extends AsyncTask<Void, String, Void> {
	final AppsUninstallContainer container;
	private final ArrayList<String> packages;

	UninstallTask(AppsUninstallContainer container) {
		this.container = container;
		ArrayList selected = container.appsView != null ? container.appsView.getSelectedItems() : null;
		// The copy made at construction is unaffected by later selection changes; with no view or
		// selection the list is empty and the task just finishes.
		this.packages = selected != null ? new ArrayList<String>(selected) : new ArrayList<String>();
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (String pkg : packages) {
			if (isCancelled()) {
				break;
			}
			// All deletes are launched back to back; none waits for the user to answer the
			// previous one.
			publishProgress(pkg);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (container.context == null) {
			return;
		}
		// The package: URI names the app to remove; NEW_TASK lets startActivity work even when the
		// context isn't an Activity.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + values[0]));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		container.context.startActivity(intent);
	}

	@Override
	protected void onPostExecute(Void result) {
		container.dismissProgress();
		if (container.appsView != null) {
			container.appsView.setSelectAll(false);
		}
		container.onDataChanged(null);
	}
}
