/*
 * Dismisses the dialog on any click; which button was pressed is not checked.
 */
package com.elrilia.nextlauncher;

import android.content.DialogInterface;

/**
 * "Cancel" in the no-network dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final LauncherActivity activity;

	CancelClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
