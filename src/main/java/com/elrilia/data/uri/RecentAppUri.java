/*
 * Content URI for recent-app records in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public class RecentAppUri {
	public static final Uri uri=Uri.parse("content://com.elrilia.nextlauncher.os.settings/recentapp");
}
