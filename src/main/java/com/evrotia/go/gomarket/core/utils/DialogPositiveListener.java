/*
 * Positive button handler for BaseDialog: passes the clicked view to positiveListener, if set,
 * then always dismisses the dialog.
 */
package com.evrotia.go.gomarket.core.utils;

import android.view.View;

class DialogPositiveListener implements View.OnClickListener {
	final BaseDialog dialog;

	DialogPositiveListener(BaseDialog dialog) {
	    this.dialog = dialog;
	}

	public void onClick(View v) {
	    if (dialog.positiveListener != null) {
	    	dialog.positiveListener.onClick(v);
	    }
	    dialog.dismiss();
	}
    }
