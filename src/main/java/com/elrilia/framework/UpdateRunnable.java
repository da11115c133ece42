package com.elrilia.framework;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Deferred update posted by updateValues; the updated row count is discarded and no observers are
 * notified from here.
 */
class UpdateRunnable implements Runnable {

	final LauncherModel2 model;
	final ContentResolver resolver;
	final Uri uri;
	final ContentValues values;
	final String where;
	final String[] whereArgs;

	UpdateRunnable(LauncherModel2 model, ContentResolver cr, Uri uri, ContentValues cv,
			String where, String[] array) {
		this.model = model;
		resolver = cr;
		this.uri = uri;
		values = cv;
		this.where = where;
		whereArgs = array;
	}

	@Override
	public void run() {
		resolver.update(uri, values, where, whereArgs);
	}
}
