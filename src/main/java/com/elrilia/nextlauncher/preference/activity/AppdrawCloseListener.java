/*
 * Button handler for app drawer settings dialogs that dismisses the dialog on any button, whatever
 * the index.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class AppdrawCloseListener implements android.content.DialogInterface.OnClickListener {
    final DeskSettingAppdrawActivity activity;

    AppdrawCloseListener(DeskSettingAppdrawActivity deskadvance) {
    	this.activity = deskadvance;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
