/*
 * Click listener for the uninstall dialog's negative button; its handler only calls dismiss, so
 * the container's state never changes here.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.DialogInterface;

/**
 * Cancel in the uninstall dialog only closes it; the selection stays.
 */
class CancelListener implements DialogInterface.OnClickListener {
	final AppsUninstallContainer container;

	CancelListener(AppsUninstallContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
