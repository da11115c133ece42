/*
 * Defers one IntentCursorHelper.apply call with the owner's content resolver and the URI and mode
 * captured at construction.
 */
package com.elrilia.framework;

import android.net.Uri;

import com.elrilia.util.IntentCursorHelper;

class UriTask implements Runnable {
	final LauncherModel2 owner;
	final Uri uri;
	final int mode;
	
	UriTask(LauncherModel2 owner, Uri uri, int mode)
	{
		this.owner = owner;
		this.uri = uri;
		this.mode = mode;
	}
	
	public void run() {
		IntentCursorHelper.apply(owner.mResolver, uri, mode);
    }
}
