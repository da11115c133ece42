/*
 * Dialog button listener that does nothing when clicked; the stored AppsManager is not used.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final AppsManager owner;

	NoOpDialogListener(AppsManager manager) {
		this.owner = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
