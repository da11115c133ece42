/*
 * Cancel listener for dialogs opened by the advanced settings activity; a cancelled dialog
 * triggers no further action here.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class AdvancedCancelListener implements android.content.DialogInterface.OnCancelListener {
    final DeskSettingAdvancedActivity activity;

    AdvancedCancelListener(DeskSettingAdvancedActivity deskadvance) {
        activity = deskadvance;
    }

    public void onCancel(DialogInterface dialoginterface) {
    }
}
