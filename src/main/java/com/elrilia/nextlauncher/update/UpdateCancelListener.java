/*
 * Finishes the held UpdateActivity whenever the dialog it is registered on gets cancelled.
 */
package com.elrilia.nextlauncher.update;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
	final UpdateActivity activity;

	UpdateCancelListener(final UpdateActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
