/*
 * Content URI for the app drawer data in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public final class AppDrawerUri {
	public static final Uri uri = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/appdrawer");
}
