/*
 * Reads a content Uri's path segments into a table name plus a selection and its arguments, and
 * checks the Uri's shape in the constructor.
 */
package com.elrilia.framework;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Splits a provider Uri into the table it names and the selection to use:
 * content://authority/table or content://authority/table/id, where an id adds "id=<id>" to the
 * selection.
 */
class UriParser {
	public final String table;
	public final String selection;
	public final String[] selectionArgs;

	UriParser(Uri uri) {
		this(uri, null, null);
	}

	UriParser(Uri uri, String where, String[] args) {
		java.util.List<String> segments = uri.getPathSegments();
		// With one segment, the caller's where clause and arguments pass through unchanged.
		if (segments.size() == 1) {
			table = segments.get(0);
			selection = where;
			selectionArgs = args;
		} else if (segments.size() == 2) {
			// When the Uri names an id, a caller's where clause is refused rather than merged with
			// the id.
			if (!TextUtils.isEmpty(where)) {
				throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
			}
			table = segments.get(0);
			selection = "id=" + parseId(segments.get(1));
			selectionArgs = null;
		} else {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
	}

	private static long parseId(String segment) {
		// A segment that is not a number throws NumberFormatException.
		return Long.parseLong(segment);
	}
}
