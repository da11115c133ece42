/*
 * Content URI for dock data in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public final class DockUri {
	public static final Uri uri = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/dock");
}
