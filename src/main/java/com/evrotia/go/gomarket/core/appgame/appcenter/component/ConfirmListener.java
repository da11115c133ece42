/*
 * Click listener bound to one uninstall container; any button forwards to the container's
 * onConfirm, and the dialog itself is not dismissed here.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.DialogInterface;

/**
 * OK in the uninstall dialog uninstalls the selected apps.
 */
class ConfirmListener implements DialogInterface.OnClickListener {
	final AppsUninstallContainer container;

	ConfirmListener(AppsUninstallContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		container.onConfirm();
	}
}
