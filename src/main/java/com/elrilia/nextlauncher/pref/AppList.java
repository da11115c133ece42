/*
 * Lets the user pick an app from a sorted list and returns it to the calling activity. Each
 * onStart shows a progress dialog and starts an AppListLoader thread. The loader fills and sorts
 * apps while holding lock, then posts message 1000 to handler. onDestroy takes the same lock, so
 * it waits for a running load before dropping the adapter and removing queued 1000 messages.
 */
package com.elrilia.nextlauncher.pref;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.util.ComparatorUtils;

import java.util.ArrayList;

public class AppList extends ListActivity implements AdapterView.OnItemClickListener {
	AppListAdapter adapter = null;

	private ProgressDialog progressDialog = null;

	/**
	 * Held by the loader while it replaces and sorts apps, and also by getCount and onDestroy.
	 */
	Object lock;

	ArrayList apps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.applist);
		apps = new ArrayList();
		adapter = new AppListAdapter(this, this);
		lock = new Object();
		setupListView();
	}

	private void setupListView() {
		final ListView list = getListView();
		list.setFastScrollEnabled(true);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadApps();
	}

	public void loadApps() {
		showProgressDialog();
		new AppListLoader(this).start();
	}

	private void showProgressDialog() {
		// Reuses a dialog that is already open, so repeated onStart calls show only one.
		if (progressDialog == null) {
			progressDialog =
					ProgressDialog.show(this, null, getString(R.string.sort_processing), true);
		}
	}

	final void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	final void sortApps() {
		if (apps != null) {
			try {
				// Sorts by each item's getTitle result in ascending order; any failure is printed
				// and the list is used as it stands.
				ComparatorUtils.sortByMethod(this.apps, "getTitle", null, null, "ASC");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (lock) {
			adapter = null;
			cancelPendingMessages();
			super.onDestroy();
		}
	}

	private void cancelPendingMessages() {
		if (handler != null) {
			handler.removeMessages(1000);
		}
	}

	Handler handler = new AppListHandler(this);

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		if (apps != null) {
			final Intent bundle = getIntent();
			final Bundle extras = new Bundle();
			final ShortcutInfo app = (ShortcutInfo) apps.get(arg2);
			if (app != null) {
				extras.putString("title", app.title);
				// row is the clicked list position, which also indexes apps. If the item is null,
				// the result still carries RESULT_OK with empty extras.
				extras.putInt("row", arg2);
				extras.putParcelable("intent", app.intent);
				extras.putString("uri", app.intent.toURI());
				extras.putLong("id", app.refId);
			}
			bundle.putExtras(extras);
			this.setResult(Activity.RESULT_OK, bundle);
		}
		finish();
	}
}
