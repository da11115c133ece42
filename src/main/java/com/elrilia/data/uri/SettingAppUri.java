/*
 * Content URI for app settings in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public class SettingAppUri {
	public static final Uri uri = Uri.parse("content://com.elrilia.nextlauncher.os.settings/SettingApp");
}
