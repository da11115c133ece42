/*
 * Closes the dialog given at construction whenever the bound view is clicked, and does nothing
 * else.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    final AppsThemeDetailActivity activity;
    private final Dialog dialog;

    DismissDialogListener2( AppsThemeDetailActivity activity, Dialog mUpdateDialog ) {
        this.activity = activity;
        dialog = mUpdateDialog;
    }

    @Override
    public void onClick( View v ) {
        dialog.dismiss();
    }
}
