/*
 * Content URI for workspace item rows in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public final class WorkspaceUri {
	public static final Uri uri = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/workspace");
}
