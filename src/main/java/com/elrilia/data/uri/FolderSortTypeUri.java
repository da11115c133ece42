/*
 * Content URI for folder sort types in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public final class FolderSortTypeUri {
	public static final Uri uri = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/folder_sort_type");
}
