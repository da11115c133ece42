/*
 * Dialog button handler that takes no action on click. The stored container is never read.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.content.DialogInterface;

/**
 * cancel dialog click listener
 * 
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	final AppsUpdateViewContainer container;

	CancelDialogListener(AppsUpdateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		return;
	}
}
