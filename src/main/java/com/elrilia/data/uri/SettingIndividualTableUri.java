/*
 * Content URI for the individual settings table in the settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public class SettingIndividualTableUri {
	public static final Uri uri = Uri.parse("content://com.elrilia.nextlauncher.os.settings/SettingIndividualTable");
}
