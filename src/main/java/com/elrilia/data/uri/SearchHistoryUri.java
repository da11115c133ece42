/*
 * Content URI for search engine history in the launcher's settings provider.
 */
package com.elrilia.data.uri;

import android.net.Uri;

/**
 * 搜索引擎的历史记录的访问URI
 *
 */
public final class SearchHistoryUri {
	public static final Uri uri = Uri
			.parse("content://com.elrilia.nextlauncher.os.settings/search_history");
}
