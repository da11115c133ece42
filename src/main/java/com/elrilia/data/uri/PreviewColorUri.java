/*
 * Content URI for preview colours in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

public final class PreviewColorUri {
	public static final Uri uri = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/preview_color");
}
