/*
 * Click handler for the negative button of a builder dialog: calls the builder's negativeListener,
 * if set, with BUTTON_NEGATIVE, then always dismisses, so the callback runs while the dialog is
 * still showing.
 */
package com.evrotia.go.gomarket.core.utils;

import android.app.AlertDialog;
import android.view.View;

class BuilderNegativeListener implements View.OnClickListener {
	private final ThemedDialog dialog;
	final AlertDialogBuilder builder;

	BuilderNegativeListener(AlertDialogBuilder builder, ThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
		}
		dialog.dismiss();
	}
}
