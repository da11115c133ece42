/*
 * Cancel listener for the buy prompt's dialog, bound to a NoPayActivity.
 */
package com.elrilia.nextlauncher;

import android.content.DialogInterface;

/**
 * Cancelling the buy prompt does not let the user through: if this launcher is the default home,
 * the home chooser is shown so another launcher can be picked, then the prompt closes.
 */
class ClickGuard implements DialogInterface.OnCancelListener {
	final NoPayActivity activity;

	ClickGuard(NoPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The home check runs before finish, while the activity is still alive.
		activity.relaunchHomeIfDefault();
		activity.finish();
	}
}
