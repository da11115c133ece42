/*
 * Maps a go-widget's fields to and from a database row. writeObject and readObject handle only the
 * "gowidget" table themselves and pass every other table name to ItemInfo. Only ten columns make
 * the round trip; every other field here lives only in memory. is3d is stored as the integer 1 or
 * 0.
 */
package com.elrilia.nextlauncher.gowidget;

import android.content.ContentValues;
import android.database.Cursor;

import com.elrilia.data.ItemInfo;

/**
 * A go-widget placed on a screen: its row of the gowidget table (widgetId, type, layout,
 * package, entry, config, theme, themeId, is3d, prototype) plus what the default desktop and the
 * provider give it.
 */
public class GoWidgetBaseInfo extends ItemInfo {
	public String packageName;
	public String className;
	public int type;
	public String layout;
	public String entry;
	public String config;
	public String description;
	public int sortOrder;
	public boolean selected;
	public int visibilityMode;
	public String theme;
	/**
	 * -1 until set or read from a row.
	 */
	public int themeId = -1;
	public boolean is3d;
	public int prototype;
	public int styleType;
	public String versionName;
	/**
	 * -1 until set.
	 */
	public int versionCode = -1;
	public int titleResId = -1;
	public int labelId;
	public String languages;
	public String countries;
	public boolean needsBinding;
	public boolean isBound;

	@Override
	public void writeObject(ContentValues values, String where) {
		if ("gowidget".equals(where)) {
			values.put("widgetId", widgetId);
			values.put("type", type);
			values.put("layout", layout);
			values.put("package", packageName);
			values.put("entry", entry);
			values.put("config", config);
			values.put("theme", theme);
			values.put("themeId", themeId);
			// Booleans are written as 1 or 0; readObject treats only 1 as true.
			values.put("is3d", is3d ? 1 : 0);
			values.put("prototype", prototype);
		} else {
			super.writeObject(values, where);
		}
	}

	@Override
	public void readObject(Cursor c, String where) {
		if ("gowidget".equals(where)) {
			// getColumnIndex gives -1 for a column the cursor lacks, so the query must select all
			// ten columns.
			widgetId = c.getInt(c.getColumnIndex("widgetId"));
			type = c.getInt(c.getColumnIndex("type"));
			layout = c.getString(c.getColumnIndex("layout"));
			packageName = c.getString(c.getColumnIndex("package"));
			entry = c.getString(c.getColumnIndex("entry"));
			config = c.getString(c.getColumnIndex("config"));
			theme = c.getString(c.getColumnIndex("theme"));
			themeId = c.getInt(c.getColumnIndex("themeId"));
			is3d = c.getInt(c.getColumnIndex("is3d")) == 1;
			prototype = c.getInt(c.getColumnIndex("prototype"));
		} else {
			super.readObject(c, where);
		}
	}
}
