/*
 * Content URI for screen rows (screenId, idx) in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public final class ScreenUri {
	public static final Uri uri = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/screen");
}
