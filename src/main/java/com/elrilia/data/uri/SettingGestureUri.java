/*
 * Content URI for gesture settings in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public interface SettingGestureUri {
	public static final Uri uri = Uri.parse("content://com.elrilia.nextlauncher.os.settings/SettingGesture");
}
