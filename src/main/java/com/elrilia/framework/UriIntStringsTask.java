/*
 * Defers one IntentCursorHelper.applyWithIdAndStrings call. Running it passes the owner's content
 * resolver with the URI, mode, id and two strings captured at construction.
 */
package com.elrilia.framework;

import android.net.Uri;

import com.elrilia.util.IntentCursorHelper;

class UriIntStringsTask implements Runnable {
	final LauncherModel2 owner;
	final Uri uri;
	final int mode;
	final int id;
	final String p1;
	final String p2;
	
	UriIntStringsTask(LauncherModel2 owner, Uri uri, int mode, int id, String p1, String p2)
	{
		this.owner = owner;
		this.uri = uri;
		this.mode = mode;
		this.id = id;
		this.p1 = p1;
		this.p2 = p2;
	}
	
	public void run() {
		IntentCursorHelper.applyWithIdAndStrings(owner.mResolver, uri, mode, id, p1, p2);
    }
}
