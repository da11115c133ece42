/*
 * Button handler for the advanced settings activity whose onClick does nothing, whichever dialog
 * button index arrives.
 */
package com.elrilia.nextlauncher.preference.activity;

import android.content.DialogInterface;

class AdvancedIgnoreListener implements android.content.DialogInterface.OnClickListener {
    final DeskSettingAdvancedActivity activity;

    AdvancedIgnoreListener(DeskSettingAdvancedActivity deskadvance) {
        activity = deskadvance;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
