/*
 * Caches per-screen preview colors, keyed by screen index, from the preview color table. onResume
 * stops any previous LoaderTask and runs a new one, queryColors refills the cache from the table,
 * and dispatchColors posts a ScreenColorQueryTask to hand the map to the live callback. remove,
 * insert and update write the table first and then mirror the change in the map.
 */
package com.elrilia.nextlauncher.preview;

import android.content.ContentValues;
import android.database.Cursor;

import com.elrilia.data.uri.PreviewColorUri;
import com.elrilia.framework.ItemDataCallback;
import com.elrilia.framework.LauncherModel;
import com.elrilia.framework.ScreenCallbackHolder;

import java.util.HashMap;

public class ScreenColorStore extends ScreenCallbackHolder {
	/**
	 * Maps Integer screen index to Integer color; getColors returns this live map, so callers see
	 * later changes.
	 */
	HashMap colors = new HashMap();
	boolean loaded = false;

	private LoaderTask loadTask = null;

	public ScreenColorStore(LauncherModel launcherModel) {
		super(launcherModel);
	}

	@Override
	public void onResume() {
		if (loadTask != null) {
			loadTask.requestStop();
		}
		loadTask = new LoaderTask(this);
		// Called directly, so it runs on the thread calling onResume.
		loadTask.run();
	}

	@Override
	public void onPause() {
		if (loadTask != null) {
			loadTask.requestStop();
		}
	}

	final void dispatchColors() {
		if (callbacks != null) {
			ItemDataCallback cb = (ItemDataCallback) callbacks.get();
			if (cb != null) {
				if (model != null && !paused) {
					model.postTask(new ScreenColorQueryTask(this, cb));
				}
			}
		}
	}

	final void queryColors() {
		if (model != null) {
			Cursor c = model.queryData(PreviewColorUri.uri, null, null, null,
					null);
			if (c != null) {
				// Cleared only when a cursor arrives, so a failed query keeps the old colors;
				// duplicate screen rows leave the last color.
				colors.clear();
				if (c.moveToFirst()) {
					do {
						int index = c.getColumnIndex("screenIndex");
						int screen = c.getInt(index);
						index = c.getColumnIndex("color");
						int color = c.getInt(index);
						colors.put(screen, color);

					} while (c.moveToNext());
				}

				c.close();
			}
		}
	}

	public void removeColor(int index) {
		model.deleteValues(PreviewColorUri.uri, "screenIndex=" + index, null);
		// The index is autoboxed, so this removes that key, not a position.
		colors.remove(index);
	}

	public void insertColor(int index, int color) {
		ContentValues values = new ContentValues();
		values.put("screenIndex", index);
		values.put("color", color);
		model.insertValues(PreviewColorUri.uri, values);
		colors.put(index, color);
	}

	public void updateColor(int index, int color) {
		ContentValues values = new ContentValues();
		values.put("screenIndex", index);
		values.put("color", color);
		model.updateValues(PreviewColorUri.uri, values, "screenIndex=" + index,
				null);
		colors.put(index, color);
	}

	public HashMap getColors() {
		return colors;
	}
}
