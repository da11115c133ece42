/*
 * Dialog button handler that just dismisses the dialog, whichever button was pressed.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.DialogInterface;

 class DismissDialogListener implements DialogInterface.OnClickListener {
	final AppDetailView owner;

	DismissDialogListener(AppDetailView view) {
		owner = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
