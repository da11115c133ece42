/*
 * Keeps the preview kind for the row whose owner equals ownerId, loading it from the preview
 * effector table on resume and posting it to the registered callback as a KindQueryTask. setKind
 * writes the value to the table and the field together.
 */
package com.elrilia.nextlauncher.preview;

import android.content.ContentValues;
import android.database.Cursor;

import com.elrilia.data.uri.PreviewEffectorUri;
import com.elrilia.framework.ItemDataCallback;
import com.elrilia.framework.LauncherModel;
import com.elrilia.framework.ScreenCallbackHolder;

public class PreviewKindStore extends ScreenCallbackHolder {
	int kind;
	boolean loaded = false;
	public static int ownerId = 1;

	private LoadKindTask loadTask = null;

	public PreviewKindStore(LauncherModel launcherModel) {
		super(launcherModel);
	}

	@Override
	public void onResume() {
		if (loadTask != null) {
			loadTask.cancel();
		}
		loadTask = new LoadKindTask(this);
		// run is called directly, so loading happens on the calling thread before onResume
		// returns.
		loadTask.run();
	}

	@Override
	public void onPause() {
		if (loadTask != null) {
			loadTask.cancel();
		}
	}

	final void dispatchKind() {
		if (callbacks != null) {
			ItemDataCallback cb = (ItemDataCallback) callbacks.get();
			if (cb != null) {
				if (model != null && !paused) {
					model.postTask(new KindQueryTask(this, cb));
				}
			}
		}
	}

	final void queryKind() {
		if (model != null) {
			Cursor c = model.queryData(PreviewEffectorUri.uri, null, "owner="
					+ ownerId, null, null);
			if (c != null) {
				// Defaults to 1 once a cursor exists; with several rows, the last row's kind wins.
				kind = 1;
				if (c.moveToFirst()) {
					do {
						int index = c.getColumnIndex("kind");
						kind = c.getInt(index);
					} while (c.moveToNext());
				}

				c.close();
			}
		}
	}

	public void setKind(int kind) {
		// Values other than 1, 2 or 3 are ignored without touching the table.
		if (kind == 1
				|| kind == 2
				|| kind == 3) {
			ContentValues values = new ContentValues();
			values.put("kind", kind);
			model.updateValues(PreviewEffectorUri.uri, values, "owner="
					+ ownerId, null);
			this.kind = kind;
		}
	}
}
