package com.elrilia.framework;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Deferred insert posted by insertValues; the result of the insert is discarded.
 */
class InsertRunnable implements Runnable {

	final LauncherModel2 model;
	final ContentResolver resolver;
	final Uri uri;
	final ContentValues values;

	InsertRunnable(LauncherModel2 model, ContentResolver cr, Uri uri, ContentValues cv) {
		this.model = model;
		resolver = cr;
		this.uri = uri;
		values = cv;
	}

	@Override
	public void run() {
		resolver.insert(uri, values);
	}
}
