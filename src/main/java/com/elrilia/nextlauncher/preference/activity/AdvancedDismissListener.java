/*
 * Button handler for dialogs from the advanced settings activity that closes the dialog for every
 * button index it receives.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class AdvancedDismissListener implements android.content.DialogInterface.OnClickListener {
    final DeskSettingAdvancedActivity activity;

    AdvancedDismissListener(DeskSettingAdvancedActivity deskadvance) {
        activity = deskadvance;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
