/*
 * Defers one IntentCursorHelper.applyWithStrings call. Running it passes the owner's content
 * resolver with the URI, mode and two strings captured at construction.
 */
package com.elrilia.framework;

import android.net.Uri;

import com.elrilia.util.IntentCursorHelper;

class UriStringsTask implements Runnable {
	final LauncherModel2 owner;
	final Uri uri;
	final int mode;
	final String p1;
	final String p2;
	
	UriStringsTask(LauncherModel2 owner, Uri uri, int mode, String p1, String p2)
	{
		this.owner = owner;
		this.uri = uri;
		this.mode = mode;
		this.p1 = p1;
		this.p2 = p2;
	}
	
	public void run() {
		IntentCursorHelper.applyWithStrings(owner.mResolver, uri, mode, p1, p2);
    }
}
