/*
 * Click handler for the neutral button of a builder dialog: calls neutralListener, if set, with
 * BUTTON_NEUTRAL, then always dismisses, so the callback runs while the dialog is still showing.
 */
package com.evrotia.go.gomarket.core.utils;

import android.app.AlertDialog;
import android.view.View;

class BuilderNeutralListener implements View.OnClickListener {
	private final ThemedDialog dialog;
	final AlertDialogBuilder builder;

	BuilderNeutralListener(AlertDialogBuilder builder, ThemedDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (builder.neutralListener != null) {
			builder.neutralListener.onClick(dialog, AlertDialog.BUTTON_NEUTRAL);
		}
		dialog.dismiss();
	}
}
