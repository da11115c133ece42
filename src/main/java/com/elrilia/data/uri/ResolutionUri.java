/*
 * Content URI for resolution data in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public class ResolutionUri {
	public static final Uri uri = Uri.parse("content://com.elrilia.nextlauncher.os.settings/resolution");
}
