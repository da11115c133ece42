/*
 * Click handler for the lone button of a builder dialog: calls singleListener, if set, reporting
 * BUTTON_POSITIVE, then always dismisses, so the callback runs before the dialog closes.
 */
package com.evrotia.go.gomarket.core.utils;

import android.app.AlertDialog;
import android.view.View;

class BuilderSingleListener implements View.OnClickListener {
	private final ThemedDialog dialog;
	final AlertDialogBuilder builder;

	BuilderSingleListener(AlertDialogBuilder builder, ThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.singleListener != null) {
			builder.singleListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
		}
		dialog.dismiss();
	}
}
