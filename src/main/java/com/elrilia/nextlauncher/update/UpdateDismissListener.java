/*
 * Finishes the held UpdateActivity when any button of its dialog is pressed; which button it was
 * does not matter.
 */
package com.elrilia.nextlauncher.update;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {
	final UpdateActivity activity;

	UpdateDismissListener(final UpdateActivity activity) {

		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
