/*
 * Content URI for folder data in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public final class FolderUri {
	public static final Uri uri = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/folder");
}
