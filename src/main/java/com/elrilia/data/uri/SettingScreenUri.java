/*
 * Content URI for screen settings in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public class SettingScreenUri {
	public static final Uri uri = Uri.parse("content://com.elrilia.nextlauncher.os.settings/SettingScreen");
}
