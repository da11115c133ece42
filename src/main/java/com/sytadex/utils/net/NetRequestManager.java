/*
 * Adds nothing to NetManager; each instance still gets its own worker queue.
 */
package com.sytadex.utils.net;

import android.content.Context;

/**
 * The queue the recommendation requests go through.
 */
public class NetRequestManager extends NetManager {

	public NetRequestManager(Context context) {
		super(context);
	}
}
