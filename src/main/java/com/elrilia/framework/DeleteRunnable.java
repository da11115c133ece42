/*
 * Wraps a content-provider delete so it can be posted to the loader thread and run later. It
 * passes the stored uri, selection and arguments to ContentResolver.delete unchanged.
 */
package com.elrilia.framework;

import android.content.ContentResolver;
import android.net.Uri;

class DeleteRunnable implements Runnable {

	final LauncherModel2 model;
	final ContentResolver resolver;
	final Uri uri;
	final String where;
	final String[] whereArgs;

	DeleteRunnable(LauncherModel2 model, ContentResolver cr, Uri uri, String where,
			String[] array) {
		this.model = model;
		resolver = cr;
		this.uri = uri;
		this.where = where;
		whereArgs = array;
	}

	@Override
	public void run() {
		resolver.delete(uri, where, whereArgs);
	}
}
