/*
 * Negative button handler for BaseDialog: passes the clicked view to negativeListener, if set,
 * then always dismisses the dialog.
 */
package com.evrotia.go.gomarket.core.utils;

import android.view.View;

    class DialogNegativeListener implements View.OnClickListener {
	final BaseDialog dialog;

	DialogNegativeListener(BaseDialog dialog) {
	    this.dialog = dialog;
	}

	public void onClick(View v) {
	    if (dialog.negativeListener != null) {
	    	dialog.negativeListener.onClick(v);
	    }
	    dialog.dismiss();
	}
    }
