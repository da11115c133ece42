/*
 * Names the gowidget table and builds its content URI and its create-table SQL from that name.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public final class GoWidgetTable {
	/**
	 * Read once at class load, so later changes never reach uri or the SQL.
	 */
	public static String tableName = "gowidget";
	public static final Uri uri = Uri.parse("content://com.elrilia.nextlauncher.os.settings/" + tableName);

	public static final String createTableSql = "create table " + tableName
			+ "(widgetId numeric, type numeric, layout text, package text, entry text"
			+ ", config text, theme text, themeId numeric,is3d numeric, prototype numeric)";
}
