/*
 * Click handler for the positive button of a builder dialog: calls positiveListener, if set, with
 * BUTTON_POSITIVE, then always dismisses, so the callback runs while the dialog is still showing.
 */
package com.evrotia.go.gomarket.core.utils;

import android.app.AlertDialog;
import android.view.View;

class BuilderPositiveListener implements View.OnClickListener {
	private final ThemedDialog dialog;
	final AlertDialogBuilder builder;

	BuilderPositiveListener(AlertDialogBuilder builder, ThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
		}
		dialog.dismiss();
	}
}
