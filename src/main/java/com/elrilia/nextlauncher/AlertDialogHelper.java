/*
 * Holds an activity reference until release clears it. After that getActivity returns null, so
 * callers must check for it.
 */
package com.elrilia.nextlauncher;

import android.app.Activity;

/**
 * Holds the activity the launcher's system alerts are shown for, until the activity goes away.
 */
public class AlertDialogHelper {
	private Activity activity;

	public AlertDialogHelper(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void release() {
		activity = null;
	}
}
