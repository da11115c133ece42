/*
 * Content URI for app lock records in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public class AppLockUri {
	public static final Uri uri = Uri.parse("content://com.elrilia.nextlauncher.os.settings/applock");
}
