/*
 * Holds the content URI for the data path of the app-game provider, plus the standard BaseColumns
 * names.
 */
package com.evrotia.go.gomarket.core.appgame.base.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class AppGameColumns implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.elrilia.nextlauncher.com.evrotia.go.gomarket.core.appgame.base.database.rom.AppGameInsideNextLauncherContentProvider/data");

}
